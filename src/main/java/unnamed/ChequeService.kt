/*
 * Wraps the Retrofit ChequeApi for three cheque operations, each path keyed by the user's national
 * id (empty when unknown) and a deposit. Every method enqueues its call at once, and its
 * ApiCallback forwards the result or the ResponseError to the caller's callback. depositCheques
 * also returns the Call, so the caller can cancel a page load. getDepositedCheques reuses it,
 * adapting the untyped DepositOwnerCallback to a typed ResponseCallback.
 */
package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.ChequeInquiryResult
import ir.dradevo.kilid.model.kept.DepositedCheques
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The cheques deposited to an account, page by page, optionally within a date range (yyyyMMdd);
 * and what the user keeps for a cheque of a chequebook.
 */
class ChequeService(private val api: ChequeApi) : IChequeService {

    interface ChequeApi {
        @GET("{nid}/deposits/{deposit}/cheques/deposited")
        fun depositedCheques(
            @Path("nid") nid: String, @Path("deposit") deposit: String, @Query("page") page: Int,
            @Query("from") from: String?, @Query("to") to: String?
        ): Call<DepositedCheques>

        /**
         * GET and POST share one path: GET reads a cheque's details, POST stores the body the
         * caller passes. The cheque number is a String for the read and an Int for the save.
         */
        @GET("{nid}/deposits/{deposit}/cheques/{number}/details")
        fun chequeDetails(@Path("nid") nid: String, @Path("deposit") deposit: String, @Path("number") number: String): Call<ChequeInquiryResult>

        @POST("{nid}/deposits/{deposit}/cheques/{number}/details")
        fun saveChequeDetails(
            @Path("nid") nid: String, @Path("deposit") deposit: String, @Path("number") number: Int,
            @Body details: ChequeInquiryResult?
        ): Call<Void>
    }

    override fun getChequeDetails(deposit: String, chequeNumber: String, callback: ServiceCallback<ChequeInquiryResult?>) {
        api.chequeDetails(UserInfo.nid.orEmpty(), deposit, chequeNumber).enqueue(object : ApiCallback<ChequeInquiryResult>() {
            override fun onSuccess(result: ChequeInquiryResult?) = callback.onSuccess(result)

            override fun onError(error: ResponseError) = callback.onError(error)
        })
    }

    override fun saveChequeDetails(deposit: String, chequeNumber: Int, details: ChequeInquiryResult?, callback: ServiceCallback<Void?>) {
        api.saveChequeDetails(UserInfo.nid.orEmpty(), deposit, chequeNumber, details).enqueue(object : ApiCallback<Void>() {
            // The response body is ignored, and success reaches the caller as null.
            override fun onSuccess(result: Void?) = callback.onSuccess(null)

            override fun onError(error: ResponseError) = callback.onError(error)
        })
    }

    /**
     * from and to go out as query parameters; Retrofit leaves out a null one, so with both null
     * the page is not limited by date.
     */
    fun depositCheques(deposit: String, page: Int, from: String?, to: String?, callback: DepositOwnerCallback<Any?>): Call<DepositedCheques> =
        api.depositedCheques(UserInfo.nid.orEmpty(), deposit, page, from, to).also {
            it.enqueue(object : ApiCallback<DepositedCheques>() {
                override fun onSuccess(result: DepositedCheques?) = callback.onSuccess(result)

                override fun onError(error: ResponseError) = callback.onError(error)
            })
        }

    /** The same pages for the deposited-cheques list, its errors as ApiErrors. */
    fun getDepositedCheques(deposit: String, page: Int, from: String?, to: String?, callback: ResponseCallback<DepositedCheques>): Call<DepositedCheques> =
        depositCheques(deposit, page, from, to, object : DepositOwnerCallback<Any?> {
            override fun onSuccess(result: Any?) = callback.onSuccess(result as DepositedCheques)

            // A null error still reaches the caller, as an ApiError with a null message and code
            // 0.
            override fun onError(error: ResponseError?) = callback.onError(ApiError(error?.message, error?.code ?: 0))
        })
}
