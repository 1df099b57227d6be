package unnamed

import android.content.Context
import android.content.SharedPreferences
import ir.dradevo.kilid.app.AppConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.java.KoinJavaComponent

/**
 * The user's API session: the access and refresh tokens and whether requests carry them
 * (auth enabled). Kept in the app's preferences, so it outlives the process; one instance lives in
 * Koin.
 */
class SessionManager(context: Context) {

    private val preferences: SharedPreferences = Prefs.of(context)
    private val accessToken = MutableStateFlow(preferences.getString(ACCESS_TOKEN, null))
    private val refreshToken = MutableStateFlow(preferences.getString(REFRESH_TOKEN, null))

    fun getAccessToken(): Flow<String?> = accessToken

    fun getRefreshToken(): Flow<String?> = refreshToken

    fun isLoggedIn(): Boolean = accessToken.value != null || refreshToken.value != null

    fun isAuthEnabled(): Boolean = preferences.getBoolean(AUTH_ENABLED, false)

    /** Read by AppConfig.isAuthEnabled(), which the HTTP client checks for the bearer interceptors. */
    fun setAuthEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(AUTH_ENABLED, enabled).commit()
    }

    /** Reopens the session from what is stored, so tokens saved since (a new login) are used. */
    fun restart() {
        accessToken.value = preferences.getString(ACCESS_TOKEN, null)
        refreshToken.value = preferences.getString(REFRESH_TOKEN, null)
    }

    /** Logout: the tokens are dropped and requests stop carrying them. */
    fun clearSession(context: Context) {
        Prefs.of(context).edit().remove(ACCESS_TOKEN).remove(REFRESH_TOKEN).remove(AUTH_ENABLED).commit()
        accessToken.value = null
        refreshToken.value = null
    }

    // ----- The older screens' names for the build's settings: AppConfig's -----

    private val appConfig: AppConfig get() = AppConfig.getInstance()

    val isForeignAllowed: Boolean get() = appConfig.isForeignNationalEnabled()
    fun isForeignNationalEnabled(): Boolean = appConfig.isForeignNationalEnabled()
    fun isOnlineRegistrationEnabled(): Boolean = appConfig.isOnlineRegistrationEnabled()
    fun getVerificationCodeLength(): Int = appConfig.getOtpLength()
    fun isCardSupported(): Boolean = appConfig.isCardSupported
    fun isOwnerNameRequired(): Boolean = appConfig.isOwnerNameRequired()
    fun isAvatarEnabled(): Boolean = appConfig.isAvatarEnabled()
    fun getAvatarUrl(avatar: String, size: Int): String = appConfig.getAvatarUrl(avatar, size)
    fun isMessagesEnabled(): Boolean = AppConfig.isMessagesEnabled()
    fun isKilidWebEnabled(): Boolean = appConfig.isKilidWebEnabled()
    fun isDefaultAccountEnabled(): Boolean = appConfig.isDefaultAccountEnabled
    fun getBaseUrl(): String = appConfig.baseUrl
    fun supportsDateFilter(): Boolean = appConfig.isFilterEnabled
    fun isBarcodeSearchEnabled(): Boolean = appConfig.isBarcodeSearchEnabled()

    companion object {
        internal const val ACCESS_TOKEN = "access_token"
        internal const val REFRESH_TOKEN = "refresh_token"
        private const val AUTH_ENABLED = "auth_enabled"

        @JvmStatic
        fun getInstance(): SessionManager = KoinJavaComponent.get(SessionManager::class.java)

        // The same instance, under the older screens' names.
        @JvmStatic
        fun current(): SessionManager = getInstance()

        @JvmStatic
        fun settings(): SessionManager = getInstance()

        @JvmStatic
        fun config(): SessionManager = getInstance()
    }
}
