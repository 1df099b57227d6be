package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** Where the bank keeps the user's files (a request's attachment): under the user's national id. */
object FileStorage {
    @JvmStatic fun get(): String = UserInfo.nid.orEmpty()
}
