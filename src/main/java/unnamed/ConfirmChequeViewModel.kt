package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody
import kotlinx.coroutines.launch

class ConfirmChequeViewModel(private val confirmChequeUseCase: ConfirmChequeUseCase) :
    BaseViewModel<UiState, UiIntent, UiEffect>(UiState.Initial()) {

    override fun handleIntent(intent: UiIntent) {
        when (intent) {
            is ChequebookIntent.ConfirmCheque -> confirmCheque(intent.chequeId, intent.body)
        }
    }

    fun confirmCheque(chequeId: String, body: PichakChequeConfirmBody) {
        viewModelScope.launch {
            // Loading is set before collecting, so it stays until the first result arrives.
            updateState(UiState.Loading)
            confirmChequeUseCase(chequeId, body).collect {
                // A failure only sends ConfirmChequeFinished. Any other result resets the state to
                // Idle and then sends its mapped effect.
                if (it is ApiResult.Success) {
                    sendEffect(ChequebookEffect.ConfirmChequeFinished)
                } else {
                    updateState(UiState.Idle)
                    sendEffect(mapResultToEffect(it))
                }
            }
        }
    }

}
