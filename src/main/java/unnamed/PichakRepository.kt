/*
 * Posts a cheque action to the accept endpoint and, on success, reports only the HTTP status, not
 * the JSON body.
 */
package unnamed

import com.google.gson.JsonObject
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** A Pichak cheque's receiver accepting or rejecting it; the answer's HTTP status goes to the callback. */
class PichakRepository(private val api: PichakActionApi) {

    interface PichakActionApi {
        @POST("{nid}/pichak/accept")
        fun accept(@Path("nid") nid: String, @Body body: ChequeActionRequest): Call<JsonObject>
    }

    fun submitChequeAction(callback: ResultCallback<Int>, request: ChequeActionRequest) {
        api.accept(UserInfo.nid.orEmpty(), request).enqueue(object : ApiCallback<JsonObject>() {
            // The callback's result is response.code(), for example 200. On an error, the message
            // and code of ResponseError are kept.
            override fun onSuccess(response: retrofit2.Response<*>) = callback.onSuccess(response.code())

            override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
        })
    }
}
