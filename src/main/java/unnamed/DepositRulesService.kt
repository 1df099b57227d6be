/*
 * Fetches a deposit's payment rules for the signed-in national id and hands them to a
 * ResponseCallback, turning the API's error into an ApiError. loadRules keeps the call it enqueued
 * so cancel can stop it; each new loadRules replaces that reference, so cancel reaches only the
 * latest one.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** A deposit's rules for paying from it (DepositRulesFragment); cancel drops the request in flight. */
class DepositRulesService(private val api: RulesApi) {

    interface RulesApi {
        @GET("{nid}/deposits/{deposit}/rules")
        fun getRules(@Path("nid") nid: String, @Path("deposit") deposit: String): Call<ArrayList<PaymentCondition>>
    }

    private var call: Call<ArrayList<PaymentCondition>>? = null

    fun loadRules(deposit: String, callback: ResponseCallback<ArrayList<PaymentCondition>>) {
        call = api.getRules(UserInfo.nid.orEmpty(), deposit).also {
            it.enqueue(object : ApiCallback<ArrayList<PaymentCondition>>() {
                // A success without a body is passed on as an empty list, so the callback never
                // sees null.
                override fun onSuccess(result: ArrayList<PaymentCondition>?) = callback.onSuccess(result ?: ArrayList())

                override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
            })
        }
    }

    fun cancel() {
        call?.cancel()
    }
}
