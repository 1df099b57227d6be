package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import java.util.concurrent.Executor

/**
 * The key's sign request (KilidLoginFragment): the device's public key with the national code and
 * the session's refresh token. The bank answers the tracking code the confirm screen goes on with.
 * The call is tracked by RequestManager, so the screen cancels it when it stops.
 */
class AuthService(private val api: Api) {

    interface Api {
        @POST("{nid}/sign/request")
        fun requestSign(@Path("nid") nid: String, @Body body: SignRequest): Call<VerifyPhoneResponse>
    }

    /** The answer (the tracking code) or the error reaches the callback on the executor. */
    fun requestSign(request: SignRequest, callback: ResponseCallback<String?>, executor: Executor) {
        val call = api.requestSign(request.nationalCode, request)
        RequestManager.add(call)
        call.enqueue(object : Callback<VerifyPhoneResponse> {
            override fun onResponse(call: Call<VerifyPhoneResponse>, response: Response<VerifyPhoneResponse>) =
                executor.execute {
                    if (response.isSuccessful) callback.onSuccess(response.body()?.trackingCode, response.code())
                    else callback.onError(ApiCallback.parseError(response).let { ApiError(it.message, it.code) })
                }

            override fun onFailure(call: Call<VerifyPhoneResponse>, t: Throwable) {
                if (!call.isCanceled) executor.execute { callback.onError(ApiError(null, 0)) }
            }
        })
    }
}

data class SignRequest(
    @SerializedName("publicKey") val publicKey: String,
    @SerializedName("nid") val nationalCode: String,
    @SerializedName("refreshToken") val refreshToken: String?
)
