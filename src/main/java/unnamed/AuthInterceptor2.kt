package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * First in the chain: a request goes out with the stored access token as its bearer credential,
 * read straight from the token store (no Flow to wait on). Login requests go without it.
 */
class AuthInterceptor2(private val tokenStore: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = tokenStore.accessToken
        if (token == null || request.url.encodedPath.contains("/auth/login")) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
