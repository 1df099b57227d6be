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
) : BaseViewModel<UiState, ChequebookIntent, ViewEvent>(UiState.Initial()) {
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
            else -> Unit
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

    private suspend fun handleReasonsResult(result: ApiResult) {
        when (result) {
            is ApiResult.Success -> {
                // Only a Success whose data is a non-null ChequeReasonResponse yields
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

    private suspend fun handleCustomerResult(result: ApiResult) {
        when (result) {
            is ApiResult.Success -> {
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
    private inner class ChequeReasonsCollector : FlowCollector<ApiResult> {
        /**
         * Each value from the use case flow is handled in turn, and collection suspends until its
         * effects are emitted.
         */
        override suspend fun emit(value: ApiResult) {
            handleReasonsResult(value)
        }
    }

    /**
     * Inner Collector for handling Customer Name result from Use Case.
     */
    private inner class CustomerNameCollector : FlowCollector<ApiResult> {
        override suspend fun emit(value: ApiResult) {
            handleCustomerResult(value)
        }
    }
}
