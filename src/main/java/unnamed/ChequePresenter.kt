/*
 * Fetches an account's chequebooks with a Retrofit GET keyed by the user's national id and the
 * deposit. The call field holds the one request in flight. loadCheques and detach both cancel it,
 * and each answer is passed on only while its call is still the current one.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** Loads an account's chequebooks for the cheque inquiry; detach drops the answer of a load in flight. */
class ChequePresenter(private val api: ChequeBooksApi) {

    interface ChequeBooksApi {
        @GET("{nid}/deposits/{deposit}/cheques/books")
        fun chequeBooks(@Path("nid") nid: String, @Path("deposit") deposit: String): Call<ChequeListResponse>
    }

    private var call: Call<ChequeListResponse>? = null

    fun loadCheques(deposit: String, callback: ResponseCallback<ChequeListResponse>) {
        // A new load cancels the previous one, so an older answer can never overwrite a newer one.
        call?.cancel()
        call = api.chequeBooks(UserInfo.nid.orEmpty(), deposit).also {
            it.enqueue(object : ApiCallback<ChequeListResponse>() {
                override fun onSuccess(result: ChequeListResponse?) {
                    // A null body becomes an empty ChequeListResponse. A call replaced or detached
                    // meanwhile fails the identity check and is dropped.
                    if (call === it) callback.onSuccess(result ?: ChequeListResponse())
                }

                override fun onError(error: ResponseError) {
                    if (call === it) callback.onError(ApiError(error.message, error.code))
                }
            })
        }
    }

    fun detach() {
        call?.cancel()
        call = null
    }
}
