package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** The signed-in user. */
object Session {
    /** The user's national id; null before anyone has signed in on this phone. */
    @JvmStatic fun user(): String? = UserInfo.nid
}
