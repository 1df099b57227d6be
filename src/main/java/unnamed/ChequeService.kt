package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.kept.DepositedCheques
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The cheques deposited to an account, page by page, optionally within a date range (yyyyMMdd). */
class ChequeService(private val api: ChequeApi) {

    interface ChequeApi {
        @GET("{nid}/deposits/{deposit}/cheques/deposited")
        fun depositedCheques(
            @Path("nid") nid: String, @Path("deposit") deposit: String, @Query("page") page: Int,
            @Query("from") from: String?, @Query("to") to: String?
        ): Call<DepositedCheques>
    }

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

            override fun onError(error: ResponseError?) = callback.onError(ApiError(error?.message, error?.code ?: 0))
        })
}
