/*
 * Fetches the signing ceremonies of one of the signed-in user's deposits and passes the reply to
 * the caller's callback. SignersApi is the Retrofit endpoint. fetchSigners enqueues the call
 * asynchronously and translates the ApiCallback results into the caller's Callback.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The signers of a request's deposit (its ceremonies' persons), for the details header. */
class SignersInteractor(private val api: SignersApi) {

    interface SignersApi {
        @GET("{nid}/deposits/{deposit}/ceremonies")
        fun getSigners(@Path("nid") nid: String, @Path("deposit") deposit: String): Call<SignersResponse>
    }

    fun fetchSigners(accountNo: String, request: PaymentRequest, callback: Callback<SignersResponse>) {
        // The national id path segment becomes an empty string when none is stored, so the request
        // is still sent.
        api.getSigners(UserInfo.nid.orEmpty(), accountNo).enqueue(object : ApiCallback<SignersResponse>() {
            override fun onSuccess(result: SignersResponse?) = callback.onSuccess(result)

            // The error is rewrapped as an ApiError, with the message first and the code second.
            override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
        })
    }
}
