package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import retrofit2.Call
import retrofit2.Callback

/**
 * The check of a user's signature (device key) for a user not yet active: GET {nid}/user, which
 * the bank answers with a 403 carrying ForbiddenHandler's block header when the key is not active.
 */
class SignatureManager {

    fun verify(api: KilidApi3, callback: Callback<Any>) {
        @Suppress("UNCHECKED_CAST")
        (api.getUserInfo(UserInfo.nid) as Call<Any>).enqueue(callback)
    }
}
