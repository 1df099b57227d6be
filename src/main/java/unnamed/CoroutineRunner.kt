package unnamed

import android.content.Context
import com.google.gson.Gson
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.ErrorResponse
import ir.dradevo.kilid.framework.data.remote.interceptor.NoInternetException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import java.io.IOException
import java.net.UnknownHostException

/**
 * Runs a suspend Retrofit request on the IO dispatcher and hands its outcome on as a Resource:
 * Success with the body, Failure with the server's error body ({"message", "cause", "url", ...})
 * for an HTTP error, Error with a message when the request got no answer.
 */
object CoroutineRunner : KoinComponent {
    private val context: Context by inject()

    suspend fun <T> execute(request: suspend () -> Response<T>): Resource<T> = withContext(Dispatchers.IO) {
        try {
            val response = request()
            if (response.isSuccessful) Resource.Success(response.body()) else Resource.Failure(errorOf(response))
        } catch (e: UnknownHostException) {
            Resource.Error(context.getString(R.string.no_network_available))
        } catch (e: NoInternetException) {
            Resource.Error(context.getString(R.string.no_network_available))
        } catch (e: IOException) {
            Resource.Error(context.getString(R.string.retrofit_server_err))
        }
    }

    /**
     * An error body that is missing or not JSON gives an ErrorResponse with no message; the code is
     * always the HTTP status.
     */
    private fun errorOf(response: Response<*>): ErrorResponse {
        val parsed = try {
            response.errorBody()?.charStream()?.let { Gson().fromJson(it, ErrorResponse::class.java) }
        } catch (e: RuntimeException) {
            null
        }
        return (parsed ?: ErrorResponse(message = null)).copy(code = response.code())
    }
}
