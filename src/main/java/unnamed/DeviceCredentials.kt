package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo

/**
 * Whether the stored passcode must be replaced before the lock screen lets the user in: it was
 * set in the older form (UserInfo.newPassword is not yet set), so the user picks a new one.
 */
object DeviceCredentials {
    @JvmStatic
    fun needsPasscodeChange(): Boolean = !UserInfo.newPassword
}
