/*
 * Drives a chequebook screen: each intent runs a use case in viewModelScope, and the resulting
 * flow is collected by a dedicated collector that turns each ApiResult into UI states and one-off
 * effects. The view model's list, selectedIndex, selectedItem and pendingFlag are shared by all
 * three collectors. A load fills the list, and inquiry and request results read or write that list
 * afterwards, so a load must have completed before they arrive. A successful request triggers a
 * reload, and the reload then checks whether the selected chequebook became reserved.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.ChequebookStatus
import ir.dradevo.kilid.common.domain.model.RequestChequebookResponse
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChequebookViewModel(
    private val requestedChequebooksUseCase: RequestedChequebooksUseCase,
    private val inquiryChequebookUseCase: InquiryChequebookUseCase,
    private val requestChequebookUseCase: RequestChequebookUseCase
) : BaseViewModel<UiState, UiIntent, UiEffect>(
    UiState.Initial()
) {
    /**
     * Holds the latest loaded chequebooks; it is assigned only by RequestedListCollector, and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var list: ArrayList<RequestedChequebooksResponse.RequestedChequebooksItem>
    /**
     * When true, failed results are not shown as errors: lists fall back to the current or an
     * empty Success, and failed inquiries emit a ShowTrackId effect instead.
     */
    var pendingFlag = false
        private set
    /**
     * Must be set before an Inquiry result arrives, because InquiryCollector writes the list at
     * this index with a non-null assertion.
     */
    var selectedIndex: Int? = null
    var selectedItem: RequestedChequebooksResponse.RequestedChequebooksItem? = null

    init {
        // Fetching starts as soon as the view model is constructed, without waiting for the UI to
        // send Load.
        handleIntent(ChequebookIntent.Load)
    }

    override fun handleIntent(intent: UiIntent) {
        when (intent) {
            is ChequebookIntent.Load -> loadRequestedChequebooks()

            is ChequebookIntent.Inquiry ->
                inquireChequebook(intent.chequebookId, intent.trackingId)

            is ChequebookIntent.Request ->
                requestChequebook(intent.chequebookId, intent.count)
        }
    }

    private fun loadRequestedChequebooks() {
        setState(UiState.Loading)
        viewModelScope.launch {
            requestedChequebooksUseCase.execute()
                .collect(RequestedListCollector(this@ChequebookViewModel))
        }
    }

    private fun inquireChequebook(chequebookId: String, trackingId: String) {
        setState(UiState.Loading)
        viewModelScope.launch {
            inquiryChequebookUseCase.execute(chequebookId, trackingId)
                .collect(InquiryCollector(this@ChequebookViewModel))
        }
    }

    private fun requestChequebook(chequebookId: String, count: Int) {
        viewModelScope.launch {
            setState(UiState.Loading)
            requestChequebookUseCase.execute(chequebookId, count)
                .collect(RequestCollector(this@ChequebookViewModel))
        }
    }

    /**
     * Compares the selected item by chequeBookId against every list entry, so one Reserved effect
     * fires per matching reserved entry; with no selection nothing happens.
     */
    private fun notifyIfReserved() {
        selectedItem?.let {
            list.forEach { item ->
                if (item.chequeBookId == it.chequeBookId) {
                    if (item.status == ChequebookStatus.RESERVED) {
                        setEffect(ChequebookEffect.Reserved)
                    }
                }
            }
        }
    }

    private class InquiryCollector(
        private val viewModel: ChequebookViewModel
    ) : FlowCollector<ApiResult> {
        override suspend fun emit(value: ApiResult) {
            // Resetting to Idle first clears the Loading state set by the intent before the
            // result-specific state is applied.
            viewModel.setState(UiState.Idle)
            when (value) {
                is ApiResult.Success -> {
                    val data = value.data as RequestedChequebooksResponse.RequestedChequebooksItem?

                    data?.let {
                        // Replaces the stale entry with the inquired one so the re-emitted list
                        // shows its updated status.
                        viewModel.list[viewModel.selectedIndex!!] = it
                        viewModel.setState(UiState.Success(viewModel.list))
                        // An applied chequebook shows its tracking id, falling back to "0" when
                        // trackID is null.
                        if (it.status == ChequebookStatus.APPLIED) {
                            viewModel.setEffect(
                                ChequebookEffect.ShowTrackId(it.trackID ?: "0")
                            )
                            viewModel.list.let { it1 ->
                                viewModel.setState(
                                    UiState.Success(it1)
                                )
                            }
                        }
                    }
                }

                else -> {
                    if (!viewModel.pendingFlag) {
                        viewModel.setState(viewModel.errorState(value))
                        // Re-emitting the unchanged list right after the error state keeps the
                        // existing entries visible.
                        viewModel.setState(UiState.Success(viewModel.list))
                    } else {
                        viewModel.setEffect(ChequebookEffect.ShowTrackId("TrackId"))

                        viewModel.setState(UiState.Success(viewModel.list))
                    }
                }
            }
        }
    }

    private class RequestCollector(
        private val viewModel: ChequebookViewModel
    ) : FlowCollector<ApiResult> {
        override suspend fun emit(value: ApiResult) {
            viewModel.setState(UiState.Idle)
            when (value) {
                is ApiResult.Success -> {
                    (value.data as RequestChequebookResponse?)?.let {
                        // Reloading launches a separate coroutine, so the Success below still
                        // carries the list from before the reload finishes.
                        viewModel.handleIntent(ChequebookIntent.Load)
                        viewModel.list?.let { it1 ->
                            viewModel.setState(UiState.Success(viewModel.list))
                        }
                    }
                }

                else -> {
                    if (!viewModel.pendingFlag) {
                        viewModel.setState(viewModel.errorState(value))
                        viewModel.setState(UiState.Success(viewModel.list))
                    } else {
                        viewModel.handleIntent(ChequebookIntent.Load)
                        viewModel.setState(UiState.Success(viewModel.list))
                    }
                }
            }
        }
    }

    private class RequestedListCollector(
        private val viewModel: ChequebookViewModel
    ) : FlowCollector<ApiResult> {
        override suspend fun emit(value: ApiResult) {
            viewModel.setState(UiState.Idle)
            when (value) {
                is ApiResult.Success -> {
                    (value.data as RequestedChequebooksResponse?)?.let {
                        viewModel.list = it
                        // Runs after the assignment so the reserved check compares the selection
                        // against the freshly loaded entries.
                        viewModel.notifyIfReserved()
                        viewModel.setState(UiState.Success(it))
                    }
                }

                else -> {
                    if (!viewModel.pendingFlag) {
                        viewModel.setState(viewModel.errorState(value))
                    } else {
                        // With pendingFlag set, a failed load shows an empty list instead of an
                        // error state.
                        viewModel.setState(UiState.Success(RequestedChequebooksResponse()))
                    }
                }
            }
        }
    }
}
