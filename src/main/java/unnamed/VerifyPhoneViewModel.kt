package unnamed

import ir.dradevo.kilid.common.domain.model.RequestVerificationResult
import ir.dradevo.kilid.common.domain.model.ResponseError

/**
 * Asks the bank to send a code by SMS to the mobile number it has for a national id (a new user
 * who registers by national id, or a resend).
 */
class VerifyPhoneViewModel {

    /** A tagged request is cancelled with the screen that started it (RequestManager.cancelAll). */
    fun requestVerificationCode(
        nid: String,
        callback: RequestCallback<RequestVerificationResult>,
        api: KilidApi3,
        tag: RequestManager?
    ) {
        val call = api.requestVerificationCode(nid)
        tag?.add(call)
        call.enqueue(object : ApiCallback<RequestVerificationResult>() {
            override fun onSuccess(result: RequestVerificationResult?) =
                callback.onSuccess(result ?: RequestVerificationResult(), 0)

            override fun onError(error: ResponseError) = callback.onError(error)
        })
    }
}
