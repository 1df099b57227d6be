/*
 * Creates a payment request through a Retrofit Call enqueued in the background and reports the
 * result through PaymentCallback. On an HTTP success the body and status code go to onSuccess. An
 * error status is parsed by ApiCallback.parseError and sent with its code.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Submits a new payment request of a deposit to the bank; the bank's saved request comes back. */
class PaymentService(private val api: PaymentApi) {

    interface PaymentApi {
        @POST("{nid}/deposits/{deposit}/requests")
        fun create(@Path("nid") nid: String, @Path("deposit") deposit: String, @Body request: PaymentRequest): Call<PaymentRequest>
    }

    fun submit(source: String, request: PaymentRequest, callback: PaymentCallback<PaymentRequest>) =
        api.create(UserInfo.nid.orEmpty(), source, request).enqueue(object : Callback<PaymentRequest> {
            override fun onResponse(call: Call<PaymentRequest>, response: Response<PaymentRequest>) {
                if (response.isSuccessful) callback.onSuccess(response.body(), response.code())
                else callback.onError(ApiError(ApiCallback.parseError(response).message, response.code()))
            }

            // The Throwable is dropped; code 0 marks a failure that got no HTTP answer.
            override fun onFailure(call: Call<PaymentRequest>, t: Throwable) = callback.onError(ApiError(null, 0))
        })
}
