/*
 * Runs a Pichak cheque inquiry for the signed-in user and reports it twice: as the view state and
 * as a one-shot effect. handleIntent maps each action to a path segment. inquire launches the
 * request in viewModelScope and moves the state from Loading to Success, or back to Idle on any
 * failure.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetInquiryResult
import ir.dradevo.kilid.common.domain.model.PichakChequeInquiryBody
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * The cheque inquiry before an operation (ChakadInquiryFragment): the bank's details of the cheque
 * (pichak/inquiry/{state}, "transfer" before a transfer or return) as InquiryResult, else Error.
 */
class ChakadInquiryViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChakadCartableAction, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: ChakadCartableAction) {
        // Both actions send the same body to the same call and differ only in the state segment,
        // "inquiry" or "transfer".
        when (intent) {
            is ChakadCartableAction.Inquiry -> inquire("inquiry", intent.body)
            is ChakadCartableAction.TransferInquiry -> inquire("transfer", intent.body)
        }
    }

    private fun inquire(state: String, body: PichakChequeInquiryBody) = viewModelScope.launch {
        setState(ViewState.Loading)
        // An absent national id goes out as an empty string. safeCall's ApiResult has exactly the
        // three outcomes handled below.
        when (val result = safeCall { api.inquirePichakCheque(UserInfo.nid.orEmpty(), state, body) }) {
            is ApiResult.Success -> {
                setState(ViewState.Success(result.data))
                // The success payload must be a ChakadChequeSheetInquiryResult for this cast to
                // hold.
                setEffect(ChakadCartableEvent.InquiryResult(result.data as ChakadChequeSheetInquiryResult))
            }
            is ApiResult.Error -> {
                // Failures reset the state to Idle rather than to an error state, so the screen
                // learns of them only through the effect.
                setState(ViewState.Idle)
                setEffect(ViewEvent.Error(result.error.code, result.error.message))
            }
            is ApiResult.Failure -> {
                setState(ViewState.Idle)
                setEffect(ViewEvent.Error(message = result.message))
            }
        }
    }
}
