package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** Whether the app lock applies: it guards a user whose key is active on this device. */
class AppLockChecker {
    fun isLockEnabled(): Boolean = UserInfo.isActive()
}
