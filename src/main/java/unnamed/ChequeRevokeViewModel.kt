package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse
import ir.dradevo.kilid.common.domain.model.Customer
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * ViewModel that loads cheque return reasons and customer names.
 *
 *
 * Extends [BaseViewModel] and gets its data through use cases.
 */
class ChequeRevokeViewModel(
    private val getChequeReasonsUseCase: GetChequeReasonsUseCase,
    private val getCustomerNameUseCase: GetCustomerNameUseCase
) : BaseViewModel<ChequebookUiState, ChequebookIntent, ChequebookEffect>(UiState.Initial()) {
    var selectedReason: ReasonKeyValue? = null
    /**
     * Each intent starts its own load. Repeated intents run concurrently in viewModelScope and are
     * cancelled when the ViewModel is cleared.
     */
    override fun handleIntent(intent: ChequebookIntent) {
        when (intent) {
            is ChequebookIntent.LoadChequeReasons -> {
                loadChequeReasons()
            }
            is ChequebookIntent.LoadCustomerName -> {
                loadCustomerName(intent.identifier, intent.identifierType)
            }
        }
    }

    fun loadChequeReasons() {
        viewModelScope.launch {
            getChequeReasonsUseCase()
                .collect(ChequeReasonsCollector())
        }
    }

    private fun loadCustomerName(identifier: String, identifierType: String) {
        viewModelScope.launch {
            getCustomerNameUseCase(identifier, identifierType)
                .collect(CustomerNameCollector())
        }
    }

    private suspend fun handleReasonsResult(result: ChequeConfirmResult) {
        when (result) {
            is FailureResult -> {
                // Only a FailureResult whose data is a non-null ChequeReasonResponse yields
                // ChequeReasonsLoaded. Null data and every other result type go through
                // handleError. Data of another type throws ClassCastException here.
                val response = result.data as ChequeReasonResponse?
                if (response != null) {
                    emitEvent(ChequebookEffect.ChequeReasonsLoaded(response))
                } else {
                    emitEvent(handleError(result))
                }
            }
            else -> {
                emitEvent(handleError(result))
            }
        }
    }

    private suspend fun handleCustomerResult(result: ChequeConfirmResult) {
        when (result) {
            is FailureResult -> {
                val customer = result.data as Customer?
                if (customer != null) {
                    emitEvent(ChequebookEffect.CustomerNameLoaded(customer))
                } else {
                    // The handleError effect is emitted before CustomerNameFailed, so collectors
                    // see them in that order.
                    emitEvent(handleError(result))
                    emitEvent(ChequebookEffect.CustomerNameFailed)
                }
            }
            else -> {
                emitEvent(handleError(result))
                emitEvent(ChequebookEffect.CustomerNameFailed)
            }
        }
    }

    /**
     * Inner Collector for handling Reason result from Use Case.
     */
    private inner class ChequeReasonsCollector : FlowCollector<ChequeConfirmResult> {
        /**
         * Each value from the use case flow is handled in turn, and collection suspends until its
         * effects are emitted.
         */
        override suspend fun emit(value: ChequeConfirmResult) {
            handleReasonsResult(value)
        }
    }

    /**
     * Inner Collector for handling Customer Name result from Use Case.
     */
    private inner class CustomerNameCollector : FlowCollector<ChequeConfirmResult> {
        override suspend fun emit(value: ChequeConfirmResult) {
            handleCustomerResult(value)
        }
    }
}
