package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChequebookStatus
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse.RequestedChequebooksItem
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * The Chakad chequebook requests: the status list (Loaded with the requested books) and the new
 * request's choices (Success with the deposits that may hold cheques and the sheet counts). Track
 * asks the bank about an applied request: a book it issued reloads the list, one still applied is
 * RequestPending, no answer RetryLater.
 */
class ChequeRequestViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequeRequestIntent, ViewEvent>(ViewState.Idle) {

    var accountNumber: String? = null
    var sheetCount: String? = null
    private var selectedPosition: Int? = null
    private var selectedItem: RequestedChequebooksItem? = null

    init {
        loadChequebooks()
        viewModelScope.launch {
            when (val result = safeCall { api.getRoles(UserInfo.nid.orEmpty(), "cheque") }) {
                is ApiResult.Success -> setState(ViewState.Success(result.data))
                else -> error(result)
            }
        }
    }

    override fun handleIntent(intent: ChequeRequestIntent) {
        if (intent is ChequeRequestIntent.Track) track(intent)
        // A reserved (issued) chequebook's sheets are shown for the row picked.
        if (intent is ChequeRequestIntent.ConfirmSheets) selectedItem?.let { setEffect(ChequeRequestEvent.ShowSheets(it)) }
    }

    fun selectItem(position: Int) {
        selectedPosition = position
    }

    fun selectItemDetails(item: RequestedChequebooksItem) {
        selectedItem = item
    }

    fun selectAccount(number: String?) {
        accountNumber = number
    }

    fun selectSheetCount(count: String?) {
        sheetCount = count
    }

    private fun loadChequebooks() = viewModelScope.launch {
        setState(ViewState.Loading)
        when (val result = safeCall { api.getRequestedChequebooks(UserInfo.nid.orEmpty()) }) {
            is ApiResult.Success -> setState(ViewState.Loaded(result.data))
            else -> error(result)
        }
    }

    private fun track(intent: ChequeRequestIntent.Track) = viewModelScope.launch {
        setState(ViewState.Loading)
        val result = safeCall { api.inquireRequestedChequebook(UserInfo.nid.orEmpty(), intent.accountNumber, intent.trackId) }
        val book = (result as? ApiResult.Success)?.data as? RequestedChequebooksItem
        when {
            book == null -> {
                setState(ViewState.Idle)
                setEffect(ChequeRequestEvent.RetryLater)
            }
            book.status == ChequebookStatus.APPLIED -> {
                setState(ViewState.Idle)
                setEffect(ChequeRequestEvent.RequestPending(intent.trackId))
            }
            else -> loadChequebooks()
        }
    }

    private fun error(result: ApiResult) {
        setState(ViewState.Idle)
        setEffect(ViewEvent.Error(message = if (result is ApiResult.Error) result.error.message else (result as? ApiResult.Failure)?.message))
    }
}
