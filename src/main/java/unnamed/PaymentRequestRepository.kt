/*
 * Wraps the bank's payment-request calls so screens get callbacks instead of coroutines. Every
 * public method hands a suspend call to run, which launches it in a fresh MainScope, lets
 * CoroutineRunner turn the Response into a Resource and then calls onSuccess or onError on the
 * main thread. Sign, unsign, archive and pay send a RequestSummery of amount and count, and pay
 * adds the one-time code to it. Creating or instantly paying a request that has an attachment
 * switches to a multipart body whose data part is JSON.
 */
package unnamed

import com.google.gson.Gson
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.model.RequestSummery
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.PaymentRequestDetailsFragment.SortType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import java.io.File

/**
 * A payment request's details screen against the bank: load, save (with its attachment), sign,
 * unsign, pay (with a one-time code), archive, delete, inquiry, a copy, and instant pay (saved,
 * signed and paid at once). The answers come on the main thread.
 */
class PaymentRequestRepository(private val api: BankingApi, private val requests: RequestsApi) {

    /**
     * Retrofit declarations: the two create overloads share one path, as do the two instantPay
     * overloads, and each pair differs only in a JSON body versus a multipart data part plus an
     * attachment.
     */
    interface RequestsApi {
        @POST("{nid}/deposits/{deposit}/requests")
        suspend fun create(@Path("nid") nid: String, @Path("deposit") deposit: String, @Body request: PaymentRequest): Response<PaymentRequest>

        @Multipart
        @POST("{nid}/deposits/{deposit}/requests")
        suspend fun create(@Path("nid") nid: String, @Path("deposit") deposit: String, @Part("data") request: RequestBody, @Part attachment: MultipartBody.Part): Response<PaymentRequest>

        /**
         * An update goes out as a POST to a path ending in /PATCH rather than as an HTTP PATCH.
         */
        @POST("{nid}/deposits/{deposit}/requests/{request}/PATCH")
        suspend fun update(@Path("nid") nid: String, @Path("deposit") deposit: String, @Path("request") id: String, @Body request: PaymentRequest): Response<PaymentRequest>

        @POST("{nid}/deposits/{deposit}/requests/{request}/duplicate")
        suspend fun duplicate(@Path("nid") nid: String, @Path("deposit") deposit: String, @Path("request") request: String): Response<PaymentRequest>

        @POST("{nid}/deposits/{deposit}/requests/instant-pay/info")
        suspend fun instantPayInfo(@Path("nid") nid: String, @Path("deposit") deposit: String, @Body request: PaymentRequest): Response<InstantPayInfo>

        @POST("{nid}/deposits/{deposit}/requests/instant-pay")
        suspend fun instantPay(@Path("nid") nid: String, @Path("deposit") deposit: String, @Body request: InstantPayBody): Response<PaymentRequest>

        @Multipart
        @POST("{nid}/deposits/{deposit}/requests/instant-pay")
        suspend fun instantPay(@Path("nid") nid: String, @Path("deposit") deposit: String, @Part("data") request: RequestBody, @Part attachment: MultipartBody.Part): Response<PaymentRequest>
    }

    /** An unsaved request to save, sign and pay at once; otp when the bank asks for one. */
    class InstantPayBody(val instantPayId: String?, val otp: String?, val request: PaymentRequest)

    /**
     * Read from UserInfo when each call runs rather than stored, so it follows whichever user is
     * signed in at that moment.
     */
    private val nid get() = UserInfo.nid.orEmpty()

    /**
     * A new MainScope per call ties the work to no lifecycle: the callback fires whenever the
     * answer arrives, whether or not the caller is still shown.
     */
    private fun <T> run(call: suspend () -> Response<T>, onSuccess: (T?) -> Unit, onError: (ApiError) -> Unit) {
        MainScope().launch {
            // Success passes the body, which may be null. Failure carries the server's message and
            // code, with 0 when there is no code. Error, which has a message alone, always gets
            // code 0.
            when (val result = CoroutineRunner.execute(call)) {
                is Resource.Success -> onSuccess(result.data)
                is Resource.Failure -> onError(ApiError(result.error?.message, result.error?.code ?: 0))
                is Resource.Error -> onError(ApiError(result.message, 0))
            }
        }
    }

    /**
     * Only amount, count and the optional code go in the summary; the request's source and id are
     * passed to the endpoint as separate arguments.
     */
    private fun summary(request: PaymentRequest, otp: String? = null) = RequestSummery(request.amount, request.count, otp)

    /**
     * Every success here reports 200, because run hands on only the body and not the real status
     * code.
     */
    fun getRequest(accountNo: String, requestId: String, sortType: SortType?, callback: ResultCallback<PaymentRequest?>) =
        run({ api.getPaymentRequest(nid, accountNo, requestId) }, { callback.onSuccess(it, 200) }, callback::onError)

    /**
     * execute() runs the Call synchronously inside the lambda; onSuccess always gets null, not the
     * deleted request.
     */
    fun delete(accountNo: String, requestId: String, callback: ResultCallback<PaymentRequest?>) =
        run({ api.deletePaymentRequest(nid, accountNo, requestId, null).execute() }, { callback.onSuccess(null, 200) }, callback::onError)

    fun sign(request: PaymentRequest, callback: ResultCallback<PaymentRequest?>) =
        run({ api.signPaymentRequest(nid, request.source, request.id, summary(request), null) }, { callback.onSuccess(it, 200) }, callback::onError)

    fun unsign(request: PaymentRequest, callback: ResultCallback<PaymentRequest?>) =
        run({ api.unsignPaymentRequest(nid, request.source, request.id, summary(request), null) }, { callback.onSuccess(it, 200) }, callback::onError)

    fun archive(request: PaymentRequest, callback: ResultCallback<PaymentRequest?>) =
        run({ api.archivePaymentRequest(nid, request.source, request.id, summary(request), null) }, { callback.onSuccess(it, 200) }, callback::onError)

    /**
     * otp may be null and goes into the summary as it is given.
     */
    fun pay(request: PaymentRequest, callback: ResultCallback<PaymentRequest?>, otp: String?) =
        run({ api.payPaymentRequest(nid, request.source, request.id, summary(request, otp), null) }, { callback.onSuccess(it, 200) }, callback::onError)

    fun inquiry(accountNo: String, requestId: String, callback: ResultCallback<PaymentRequest?>) =
        run({ api.getPaymentRequestInquiry(nid, accountNo, requestId) }, { callback.onSuccess(it, 200) }, callback::onError)

    /**
     * The copy is made under the given account's number, not under request.source.
     */
    fun duplicate(account: Account, request: PaymentRequest, callback: ResultCallback<PaymentRequest?>) =
        run({ requests.duplicate(nid, account.accountNo, request.id) }, { callback.onSuccess(it, 200) }, callback::onError)

    /** A new request (the picked image goes with it as its attachment), or the edited rows of a saved one. */
    fun save(account: Account, request: PaymentRequest, hasAttachment: Boolean, callback: ResponseCallback<PaymentRequest>) =
        run({
            // An attachment always means create, even for a request that already has an id, since
            // update has no multipart form. Without an attachment, an id means the request is
            // saved and gets update, and no id means create.
            if (hasAttachment) {
                // Gson serialises the whole request into the JSON data part, which is sent next to
                // the file part.
                requests.create(nid, account.accountNo, Gson().toJson(request).toRequestBody(JSON), attachmentPart(request))
            } else if (request.id != null) {
                requests.update(nid, account.accountNo, request.id, request)
            } else {
                requests.create(nid, account.accountNo, request)
            }
        }, { callback.onSuccess(it, 200) }, callback::onError)

    fun getInstantPayInfo(accountNo: String, request: PaymentRequest, callback: ResponseCallback<InstantPayInfo>) =
        run({ requests.instantPayInfo(nid, accountNo, request) }, { callback.onSuccess(it, 200) }, callback::onError)

    fun instantPay(account: Account, request: PaymentRequest, hasAttachment: Boolean, callback: ResponseCallback<PaymentRequest>, otp: String?) =
        run({
            if (hasAttachment) {
                // With an attachment, the same InstantPayBody that the JSON call sends is
                // serialised with Gson into the data part, so both forms carry instantPayId, otp
                // and the request.
                requests.instantPay(nid, account.accountNo, Gson().toJson(InstantPayBody(request.instantPayId, otp, request)).toRequestBody(JSON),
                    attachmentPart(request))
            } else {
                requests.instantPay(nid, account.accountNo, InstantPayBody(request.instantPayId, otp, request))
            }
        }, { callback.onSuccess(it, 200) }, callback::onError)

    /** The picked image (a file:// address) as the "attachment" part. */
    private fun attachmentPart(request: PaymentRequest): MultipartBody.Part {
        val file = File(request.attachmentImageUriString.removePrefix("file://"))
        // The form field is named attachment; the file is read when OkHttp writes the body, not
        // when the part is built here.
        return MultipartBody.Part.createFormData("attachment", file.name, file.asRequestBody("image/*".toMediaType()))
    }

    private companion object {
        /**
         * Parsed once and shared by both multipart calls.
         */
        val JSON = "application/json".toMediaType()
    }
}
