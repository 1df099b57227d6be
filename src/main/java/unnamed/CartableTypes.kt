package unnamed

import androidx.annotation.StringRes
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.state.ViewState
import java.security.Signature

/** What a cartable page asks of CartableViewModel; the signed actions carry the user's signature. */
sealed class CartableIntent {
    class Reload(val query: String = "", val page: Int = 0) : CartableIntent()
    class Paging(val query: String) : CartableIntent()
    class Sign(val request: PaymentRequest, val signature: Signature?) : CartableIntent()
    class Unsign(val request: PaymentRequest, val signature: Signature?) : CartableIntent()
    class Pay(val request: PaymentRequest, val otpCode: String?, val signature: Signature?) : CartableIntent()
    class Archive(val request: PaymentRequest, val signature: Signature?) : CartableIntent()
    class Delete(val request: PaymentRequest, val signature: Signature?) : CartableIntent()
    class Clone(val request: PaymentRequest) : CartableIntent()
    class Inquiry(val request: PaymentRequest) : CartableIntent()
    /** The deposit's transfer limits left today (the cartable menu). */
    class Load(val deposit: String) : CartableIntent()
}

/** A cartable page's states besides ViewState's: the badge count of a page, an error to show in place of the list. */
sealed class CartableViewState : ViewState {
    class CountUpdate(val status: CartablePage, val count: Int) : CartableViewState()
    object Empty : CartableViewState()
    class Error(@StringRes val error: Int) : CartableViewState()
}

sealed class CartableViewEvent : ViewEvent {
    class SelectPage(val status: CartablePage) : CartableViewEvent()
}

/** A page's news for the container: a request changed pages (by whom, on what kind of deposit, to which page). */
sealed class CartableEvent : ViewEvent {
    class Update(val user: String?, val isBusiness: Boolean, val type: CartablePage) : CartableEvent()
}

sealed class CartableContainerIntent {
    class UpdateContainer(val user: String?, val isBusiness: Boolean, val type: CartablePage) : CartableContainerIntent()
}

sealed class CartableContainerEvent : ViewEvent {
    class Reload(val page: CartablePage) : CartableContainerEvent()
}

/** The one-time code of a payment: asked for, typed in the sheet, then the payment goes on. */
sealed class OtpIntent {
    class RequestOtp(val result: UserAuthResult) : OtpIntent()
    class Entered(val otpCode: String) : OtpIntent()
    class Navigate(val args: Any?) : OtpIntent()
    object Back : OtpIntent()
}

sealed class OtpEvent : ViewEvent {
    /** first: where the code was sent (the phone), second: the payment waiting for it. */
    class ShowOtpSheet(val otpRequest: Pair<String?, UserAuthResult>) : OtpEvent()
    class OtpEntered(val otpAction: UserAuthResult, val otpCode: String) : OtpEvent()
    class Navigate(val args: Any?) : OtpEvent()
    object Back : OtpEvent()
}
