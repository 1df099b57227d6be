package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.model.CardOtpResponse
import ir.dradevo.kilid.model.UserRest

/**
 * The requests of the key's activation by card (KilidActivateByCardFragment, AppComponent.cardService):
 * the card's one-time second password and the activation, sent in the user's phone's name. Answers
 * go to the callback on the main thread.
 */
class ActivationCardService(private val api: KilidApi3) {

    /** Sends the second password to the card holder's phone; the answer says how long it lasts. */
    fun fetchExpireTime(callback: Callback<in CardOtpResponse>, request: CardOtpRequest) =
        api.getCardOtp(UserInfo.displayPhone, request, "true").enqueue(relay(callback))

    fun activateCard(callback: Callback<in UserRest>, request: ActivationRequest) =
        api.activateWithCard(UserInfo.displayPhone, request, "true").enqueue(relay(callback))

    private fun <T> relay(callback: Callback<in T>) = object : ApiCallback<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(result: T?) = (callback as Callback<T?>).onSuccess(result)

        override fun onError(error: ResponseError) = callback.onError(ApiError(error.message, error.code))
    }
}
