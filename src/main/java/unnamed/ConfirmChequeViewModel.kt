package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * Accepting or rejecting a received cheque (ConfirmChequeFragment): Confirm sends the holder's
 * answer to the bank; Confirmed follows, else Error with the bank's message.
 */
class ConfirmChequeViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequeIntent, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: ChequeIntent) {
        when (intent) {
            is ChequeIntent.Confirm -> confirmCheque(intent.nid, intent.body)
        }
    }

    fun confirmCheque(nid: String, body: PichakChequeConfirmBody) {
        viewModelScope.launch {
            // Loading is set before the call, so it stays until the result arrives.
            updateState(ViewState.Loading)
            when (val result = safeCall { api.acceptPichakCheque(nid, body) }) {
                is ApiResult.Success -> {
                    updateState(ViewState.Success(result.data))
                    sendEffect(ChequeEvent.Confirmed)
                }
                is ApiResult.Error -> {
                    updateState(ViewState.Idle)
                    sendEffect(ViewEvent.Error(result.error.code, result.error.message))
                }
                is ApiResult.Failure -> {
                    updateState(ViewState.Idle)
                    sendEffect(ViewEvent.Error(message = result.message))
                }
            }
        }
    }
}
