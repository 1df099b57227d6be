package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import org.koin.java.KoinJavaComponent

/**
 * The older screens' names for the user's stored state. Each hands on to UserInfo where it keeps
 * the same value; the others keep their own key in the app's preferences file.
 */
object LockPrefs {

    private val preferences: SharedPreferences
        get() = KoinJavaComponent.get(SharedPreferences::class.java)

    // ----- Kept by UserInfo -----

    @JvmStatic fun getNationalCode(): String? = UserInfo.nid
    @JvmStatic fun nationalCode(): String? = UserInfo.nid
    @JvmStatic fun saveNationalCode(nationalCode: String?) { UserInfo.nid = nationalCode }

    /** The tracking code the registration gave (UserInfo.trackingCode). */
    @JvmStatic fun getReferenceCode(): String? = UserInfo.trackingCode

    @JvmStatic fun getCif(): String? = UserInfo.cif
    @JvmStatic fun setCif(cif: String?) { UserInfo.cif = cif }
    @JvmStatic fun getAvatarId(): String? = UserInfo.avatar
    @JvmStatic fun setAvatarId(avatar: String?) { UserInfo.avatar = avatar }
    @JvmStatic fun getClientName(): String = UserInfo.fullName
    @JvmStatic fun setActivated(active: Boolean) { UserInfo.active = active }

    /** The unlock type, one of AppFlavor.LockType's values. */
    @JvmStatic fun getLockMethod(): String? = UserInfo.lockType

    /** The lock pattern the user confirms actions with. */
    @JvmStatic fun lockKey(): String? = UserInfo.pattern
    @JvmStatic fun setPattern(pattern: String?) { UserInfo.pattern = pattern }

    // ----- Their own keys -----

    @JvmStatic fun isRegistered(): Boolean = preferences.getBoolean(REGISTERED, false)

    /** The passcode is being set for the first time. */
    @JvmStatic fun isInitialSetup(): Boolean = preferences.getBoolean(INITIAL_SETUP, false)

    /** The token the sign request answers with (KilidLoginFragment). */
    @JvmStatic fun token(): String? = preferences.getString(TOKEN, null)
    @JvmStatic fun saveToken(token: String?) = preferences.edit(commit = true) { putString(TOKEN, token) }

    // The account the bank activated with a card (KilidActivateByCardFragment).
    @JvmStatic fun setUsername(username: String?) = preferences.edit(commit = true) { putString(USERNAME, username) }
    @JvmStatic fun setPassword(password: String?) = preferences.edit(commit = true) { putString(ACCOUNT_PASSWORD, password) }
    @JvmStatic fun setCustomerId(customerId: String?) = preferences.edit(commit = true) { putString(CUSTOMER_ID, customerId) }

    private const val REGISTERED = "registered"
    private const val INITIAL_SETUP = "initial_setup"
    private const val TOKEN = "sign_token"
    private const val USERNAME = "username"
    // Not "password", which is UserInfo's passcode.
    private const val ACCOUNT_PASSWORD = "account_password"
    private const val CUSTOMER_ID = "customer_id"
}
