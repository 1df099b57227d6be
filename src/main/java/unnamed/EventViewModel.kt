/*
 * Turns one-time-code intents into effects. RequestOtp asks the bank to send a code for the
 * payment's source deposit. On success it keeps the auth result as pending and asks the screen to
 * show the code sheet. Entered pairs that pending result with the typed code, once. Navigate and
 * Back pass straight through as effects.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.state.ViewState
import kotlinx.coroutines.launch

/**
 * A cartable page's one-time codes: the bank sends the code for the payment's deposit, the sheet
 * asks for it, and the payment waiting for it goes on with the code.
 */
class EventViewModel(private val api: BankingApi) : BaseViewModel<ViewState, OtpIntent, ViewEvent>(ViewState.Idle) {
    /**
     * Holds the auth result from a successful send until a code is entered. It is null at any
     * other time.
     */
    private var pending: UserAuthResult? = null

    fun sendEvent(intent: OtpIntent) = handleIntent(intent)

    override fun handleIntent(intent: OtpIntent) {
        when (intent) {
            is OtpIntent.RequestOtp -> viewModelScope.launch {
                val source = intent.result.paymentRequest.source
                // UserInfo.nid!! throws inside the launched coroutine when no national id is
                // stored.
                val result = CoroutineRunner.execute { api.sendDepositOtp(UserInfo.nid!!, source, DepositOtpBody()) }
                if (result is Resource.Success) {
                    pending = intent.result
                    setEffect(OtpEvent.ShowOtpSheet(UserInfo.phone to intent.result))
                } else if (result is Resource.Failure) {
                    setEffect(ViewEvent.Error(message = result.error?.message))
                } else if (result is Resource.Error) {
                    setEffect(ViewEvent.Error(message = result.message))
                }
            }
            is OtpIntent.Entered -> pending?.let {
                // The field is cleared before the effect is sent. A second Entered without a new
                // request, or an Entered with nothing pending, therefore does nothing.
                pending = null
                setEffect(OtpEvent.OtpEntered(it, intent.otpCode))
            }
            is OtpIntent.Navigate -> setEffect(OtpEvent.Navigate(intent.args))
            OtpIntent.Back -> setEffect(OtpEvent.Back)
        }
    }
}
