/*
 * Fetches a paid request's receipt under the signed-in user's national id and reports to a
 * ResultCallback, turning the API's ResponseError into an ApiError with the same message and code.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The receipt of a paid payment request (ReceiptFragment): the id of its page under the API's receipts. */
class ReceiptService(private val api: ReceiptApi) {

    interface ReceiptApi {
        @GET("{nid}/deposits/{deposit}/requests/{request}/receipt")
        fun getReceipt(@Path("nid") nid: String, @Path("deposit") deposit: String, @Path("request") request: String): Call<ReceiptResponse>
    }

    fun getReceipt(deposit: String?, request: String?, callback: ResultCallback<ReceiptResponse>) {
        // A null national id, deposit or request becomes an empty path segment.
        api.getReceipt(UserInfo.nid.orEmpty(), deposit.orEmpty(), request.orEmpty()).enqueue(object : ApiCallback<ReceiptResponse>() {
            // Success is reported with a fixed status of 200, not the response's own HTTP code.
            override fun onSuccess(result: ReceiptResponse?) = callback.onSuccess(result, 200)

            override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
        })
    }
}

class ReceiptResponse(val receiptId: String?)
