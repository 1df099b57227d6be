package unnamed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 once: a request refused with the access token is repeated with the session's
 * refresh token, as AuthInterceptor sends when no access token is stored. Otherwise the 401 goes
 * to the caller.
 */
class TokenAuthenticator(private val sessionManager: SessionManager) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val refreshToken = runBlocking { sessionManager.getRefreshToken().first() } ?: return null
        val refreshHeader = "Bearer $refreshToken"
        if (response.request.header("Authorization") == refreshHeader) return null
        return response.request.newBuilder().header("Authorization", refreshHeader).build()
    }
}
