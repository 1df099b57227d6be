package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import org.koin.java.KoinJavaComponent

/**
 * The push messages' session: the user's phone (UserInfo's, the one the bank knows) and whether
 * the user has logged in to the push service, which picks the tab ChabokTabHolderFragment shows.
 */
object AppSession {
    private val preferences: SharedPreferences
        get() = KoinJavaComponent.get(SharedPreferences::class.java)

    @JvmStatic fun getPhone(): String? = UserInfo.phone
    @JvmStatic fun savePhone(phone: String?) { UserInfo.phone = phone }

    @JvmStatic fun isLoggedIn(): Boolean = preferences.getBoolean(LOGGED_IN, false)
    @JvmStatic fun setLoggedIn(loggedIn: Boolean) = preferences.edit(commit = true) { putBoolean(LOGGED_IN, loggedIn) }

    private const val LOGGED_IN = "push_logged_in"
}
