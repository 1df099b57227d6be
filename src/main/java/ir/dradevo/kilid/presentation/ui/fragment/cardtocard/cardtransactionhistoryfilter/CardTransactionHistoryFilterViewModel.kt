package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistoryfilter

import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.BaseViewModel
import unnamed.UiIntent
import unnamed.ViewEvent

/**
 * The history's filter, shared by the filter screen and the history (activity scope): [filter] is
 * the one being edited, applyFilter makes it the one the history reads.
 */
class CardTransactionHistoryFilterViewModel : BaseViewModel<ViewState, UiIntent, ViewEvent>(ViewState.Idle) {

    /** optionOne, optionTwo and optionThree: the statuses success, failure and wait. */
    data class Filter(
        var cardNumber: String = "", var fromDate: String = "", var toDate: String = "",
        var optionOne: Boolean = false, var optionTwo: Boolean = false, var optionThree: Boolean = false
    )

    var filter = Filter()
        private set
    private var applied = Filter()

    val cardNumber get() = applied.cardNumber
    val fromDate get() = applied.fromDate
    val toDate get() = applied.toDate
    val optionOne get() = applied.optionOne
    val optionTwo get() = applied.optionTwo
    val optionThree get() = applied.optionThree

    /** The destination card the history is filtered by. */
    val amountFilter get() = applied.cardNumber
    val isSuccessChecked get() = applied.optionOne
    val isFailureChecked get() = applied.optionTwo
    val isWaitChecked get() = applied.optionThree

    fun applyFilter() {
        applied = filter.copy()
        setState(ViewState.Success(applied))
    }

    fun clearFilter() {
        filter = Filter()
        applyFilter()
    }

    fun resetFilters() = clearFilter()
}
