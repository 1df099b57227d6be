/*
 * Pages through card transaction history for a Compose UI. Each loadHistories call either resets
 * and fetches the first page or advances the offset by one page. It then collects the use case's
 * results into handleResult. handleResult appends entries and records the server's total, or rolls
 * the offset back on failure. The isFetching flag, offset and totalCount are shared across these
 * calls and gate repeat requests.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.CardTransactionHistoryUseCase
import unnamed.ChequebookState
import unnamed.MviViewModel
import unnamed.Resource
import unnamed.UiEffect
import unnamed.UiIntent

class TransactionHistoryViewModel(
    private val useCase: CardTransactionHistoryUseCase
) : MviViewModel<ChequebookState<*>, UiIntent, UiEffect>(ChequebookState.Idle) {

    /**
     * Starts at the maximum so the offset check cannot block the first request before any total is
     * known.
     */
    private var totalCount: Int = Int.MAX_VALUE
    private val pageSize: Int = 10
    private var offset: Int = 0
    /**
     * A Compose snapshot list, so UI reading it recomposes on add or clear.
     */
    private var histories = mutableStateListOf<TransactionHistoryModel.History?>()
    private var isFetching: Boolean = false
    private var fetchJob: Job? = null
    private val _loading = mutableStateOf(false)

    fun getHistories() = histories

    fun isLoading(): Boolean {
        return _loading.value
    }


    private fun setLoading(loading: Boolean) {
        _loading.value = loading
    }


    /**
     * Filters are not stored, so each next-page call must pass the same filters again.
     */
    fun loadHistories(
        id: String = "",
        sheba: String = "",
        dateFrom: String = "",
        dateTo: String = "",
        statuses: List<String?> = listOf(),
        refresh: Boolean? = false
    ) {
        if (refresh == true) {
            // Cancels any in-flight page so its results cannot append to the cleared list.
            fetchJob?.cancel()
            isFetching = false
            offset = 0
            histories.clear()
        } else {
            if (isFetching)
                return
            offset += pageSize
        }

        // With count 25, offsets 0, 10 and 20 fetch, and 30 returns here.
        if (isFetching || offset > totalCount)
            return

        fetchJob = viewModelScope.launch {
            isFetching = true
            setLoading(true)
            useCase.execute(
                id = id,
                sheba = sheba,
                size = pageSize.toString(),
                offset = "$offset",
                dateFrom = dateFrom,
                dateTo = dateTo,
                statuses = statuses,
            ).collect { handleResult(it) }
        }
    }

    private fun handleResult(result: Resource<TransactionHistoryModel>) {
        when (result) {

            is Resource.Success -> {
                setState(ChequebookState.Idle)
                val data = result.data
                // A missing count becomes 0, which stops later paging at the offset check.
                totalCount = data?.count ?: 0
                histories.addAll(data?.histories ?: listOf())
                isFetching = false
                setLoading(false)
            }

            else -> {
                setState(ChequebookState.Idle)
                setState(ChequebookState.Failure((result as? Resource.Failure)?.message ?: (result as? Resource.Error)?.message))
                // Rolls back the offset so the next non-refresh call asks for the same page again.
                offset -= pageSize
                isFetching = false
                setLoading(false)
            }
        }
    }


}
