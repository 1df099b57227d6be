/*
 * Adds a bearer Authorization header to outgoing OkHttp requests, except those whose path contains
 * "/auth/login". The stored access token is used if present, otherwise the refresh token; with
 * neither, the request goes out unchanged.
 */
package unnamed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val tokenManager: SessionManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // The path is checked as a substring, so "/v1/auth/login/otp" is also left without a
        // header.
        if (!requestBuilder.build().url.toUri().path.contains("/auth/login")) {
            // runBlocking blocks the calling network thread until the flow emits its first value.
            val token = runBlocking { tokenManager.getAccessToken().first() }
            if (token != null) {
                // header() replaces any Authorization header the caller already set.
                requestBuilder.header("Authorization", "Bearer $token")
            } else {
                // No access token stored: fall back to the refresh token
                val refToken = runBlocking { tokenManager.getRefreshToken().first() }
                if (refToken != null) {
                    requestBuilder.header("Authorization", "Bearer $refToken")
                }
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
