/*
 * Fetches a deposit's remaining daily transfer limits and hands them to a ResultCallback. The
 * request path takes the stored national code, or an empty string when there is none, and the
 * deposit.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** A deposit's daily transfer limits, as what is left of them today. */
class LimitRepository(private val api: LimitsApi) {

    interface LimitsApi {
        @GET("{nid}/deposits/{deposit}/limitations")
        fun getLimits(@Path("nid") nid: String, @Path("deposit") deposit: String): Call<LimitInfo>
    }

    fun getLimits(deposit: String, callback: ResultCallback<LimitInfo>) =
        api.getLimits(UserInfo.nid.orEmpty(), deposit).enqueue(object : ApiCallback<LimitInfo>() {
            // A success with no body still reports LimitInfo(), whose two limits default to a null
            // title and amount "0".
            override fun onSuccess(result: LimitInfo?) = callback.onSuccess(result ?: LimitInfo())

            override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
        })
}
