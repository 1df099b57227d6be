package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** The user this phone keeps. */
object UserPreferences {
    /** The stored user's national id; null while none is stored. */
    @JvmStatic fun getUser(): String? = UserInfo.nid
}
