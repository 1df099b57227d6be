package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.SystemResponse

/** The chat screen's way to the bank. */
class ApiRepository(private val api: KilidApi3) {

    /** The chat page's address: the bank's "chat" system ({nid}/systems/chat). */
    fun getChatInfo(callback: ServiceCallback<ChatInfo>) =
        api.getSystemResponse(UserInfo.displayPhone, "chat").enqueue(object : ApiCallback<SystemResponse>() {
            override fun onSuccess(result: SystemResponse?) = callback.onSuccess(ChatInfo(result?.url))

            override fun onError(error: ResponseError) = callback.onError(error)
        })
}
