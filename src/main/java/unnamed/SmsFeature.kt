package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo

/** Whether the user has set the app's passcode, which the account list asks for (lock screen, type 10) until they have. */
class SmsFeature {
    fun isRegistered(): Boolean = UserInfo.isPasswordSet()
}
