/*
 * Handles the two network steps of returning a received cheque for the signed-in user.
 * ConfirmTransfer requests a one-time code and SubmitSignature sends the signed return. Both go
 * through call, which brackets the request with Loading and Idle states and reports the outcome as
 * exactly one effect.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.cheque.chakad.otp.model.ChakadOTPResponseModel
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * A received cheque's return (ReturnChequeFragment, ChakadOtpBottomSheet): ConfirmTransfer asks for
 * the one-time code (OtpRequired follows), SubmitSignature sends the return (ReturnSucceeded);
 * else ErrorMessage with the bank's message.
 */
class ChakadTransferViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: ChequebookIntent) {
        val nid = UserInfo.nid.orEmpty()
        when (intent) {
            is ChequebookIntent.ConfirmTransfer -> call({ api.sendChequeOtp(nid, intent.sayyadId, intent.body) }) {
                // The success payload is cast to ChakadOTPResponseModel, and OtpRequired carries
                // it onward.
                ChequebookEffect.OtpRequired(it as ChakadOTPResponseModel)
            }
            is ChequebookIntent.SubmitSignature -> call({ api.transferPichakCheque(nid, intent.body, intent.signature) }) {
                // The payload of a successful return is ignored; only the fact of success is
                // reported.
                ChequebookEffect.ReturnSucceeded
            }
            else -> Unit
        }
    }

    /**
     * effect turns the success payload into the ViewEvent to send. Error and Failure both become
     * ErrorMessage with the bank's or the failure's message.
     */
    private fun call(request: suspend () -> retrofit2.Response<*>, effect: (Any?) -> ViewEvent) {
        viewModelScope.launch {
            updateState(ViewState.Loading)
            val result = safeCall(request)
            // The state returns to Idle on every outcome. Success and failure differ only in the
            // effect sent next.
            updateState(ViewState.Idle)
            sendEffect(
                when (result) {
                    is ApiResult.Success -> effect(result.data)
                    is ApiResult.Error -> ViewEvent.ErrorMessage(result.error.message)
                    is ApiResult.Failure -> ViewEvent.ErrorMessage(result.message)
                }
            )
        }
    }
}
