package unnamed

import android.content.Context

/** The session's stored tokens, read directly for code that cannot collect a Flow (OkHttp interceptors). */
class TokenStore(private val context: Context) {

    val accessToken: String?
        get() = Prefs.of(context).getString(SessionManager.ACCESS_TOKEN, null)

    val refreshToken: String?
        get() = Prefs.of(context).getString(SessionManager.REFRESH_TOKEN, null)
}
