package unnamed

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse
import ir.dradevo.kilid.common.domain.model.Customer
import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.InquiryKeyValue
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Pichak inquiry's calls: those the user may sign for (the verifiers, the user himself when
 * there are none) and the inquiry of a cheque in a state (issuer, transfer or receiver).
 */
class PichakService(private val api: PichakApi) {

    interface PichakApi {
        @GET("{nid}/pichak/receivers")
        fun receivers(@Path("nid") nid: String): Call<ChequeReceiversResponse>

        @POST("{nid}/pichak/inquiry/{state}")
        fun inquiry(@Path("nid") nid: String, @Path("state") state: String, @Body body: PichakChequeInquiryBody): Call<PichakInquiryResultWrapper>

        @GET("{nid}/customers/{customer}/name")
        @Headers("ENCRYPTED_BY_GATEWAY:true")
        fun customer(@Path("nid") nid: String, @Path("customer") customer: String, @Query("sayadId") sayyadId: String): Call<Customer>

        @POST("{nid}/pichak/transfer")
        @Headers("ENCRYPTED_BY_GATEWAY:true")
        fun transfer(@Path("nid") nid: String, @Body body: TransferChequeRequest): Call<TransferChequeResponse>
    }

    fun getVerifiers(callback: Callback<ChequeReceiversResponse>) =
        api.receivers(UserInfo.nid.orEmpty()).enqueue(handOn(callback))

    fun sayyadInquiry(callback: Callback<PichakInquiryResultWrapper>, state: String, sayyadId: String, verifier: String) =
        api.inquiry(UserInfo.nid.orEmpty(), state, PichakChequeInquiryBody(sayyadId, verifier)).enqueue(handOn(callback))

    // The transfer screen's calls (PichakTransferFragment): the reasons a transfer may be made for and
    // the amounts above which one is asked, the receiver looked up by national id, the transfer.

    fun getTransferConfig(callback: ResponseCallback<ChequeReasonResponse>, scope: String) =
        AppComponent.apiService().getChequeReasons(UserInfo.nid.orEmpty(), scope).deliver(callback)

    fun inquireCustomer(callback: ResponseCallback<Customer>, nid: String, sayyadId: String) =
        api.customer(UserInfo.nid.orEmpty(), nid, sayyadId).deliver(callback)

    fun transferCheque(callback: ResponseCallback<TransferChequeResponse>, request: TransferChequeRequest) =
        api.transfer(UserInfo.nid.orEmpty(), request).deliver(callback)

    private fun <T> handOn(callback: Callback<T>) = object : ApiCallback<T>() {
        override fun onSuccess(result: T?) = callback.onSuccess(result)

        override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
    }
}

/** Those the user may receive or sign a Pichak cheque for. */
data class ChequeReceiversResponse(@SerializedName("receivers") val receivers: List<ChequeReceiver>? = null)

/** A Pichak inquiry's rows (the holders' row holds groups). */
data class PichakInquiryResultWrapper(@SerializedName("inquiryResult") val data: ArrayList<InquiryKeyValue>? = null)

/** The Sayyad id in a scanned cheque QR code: its first run of 16 digits (Persian digits read as Latin). */
object UniversalBarcodeInfo {
    @JvmStatic
    fun extractPichakCodeFromUniversalBarcode(contents: String): String? =
        Regex("\\d{16}").find(BankNumberUtils.convertToEnglishDigits(contents))?.value
}
