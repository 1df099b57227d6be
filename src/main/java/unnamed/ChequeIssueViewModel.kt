package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * The chequebook's sheets (ChequeSheetListFragment): the issued and issuable sheets, and the
 * issuer's inquiry of a sheet before it is issued; both answers come as Success.
 */
class ChequeIssueViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    private var loading = false

    override fun handleIntent(intent: ChequebookIntent) {
        when (intent) {
            is ChequebookIntent.Inquiry -> call(false) { api.getChequeSheets(intent.nationalId, intent.chequeBookId) }
            // A tap while an inquiry runs is ignored.
            is ChequebookIntent.Issue -> if (!loading) {
                call(true) { api.inquireChakadIssuer(intent.nationalId, intent.sayadId, intent.cif.orEmpty()) }
            }
            else -> Unit
        }
    }

    /** The issued tab is shown once, when the screen comes back after a cheque was issued. */
    fun isIssuedStatus() = chequeIssued.also { chequeIssued = false }

    fun updateLoading(loading: Boolean) {
        this.loading = loading
    }

    private fun call(once: Boolean, request: suspend () -> retrofit2.Response<*>) = viewModelScope.launch {
        loading = true
        setState(ViewState.Loading)
        val result = safeCall(request)
        loading = false
        when (result) {
            is ApiResult.Success -> {
                setState(ViewState.Success(result.data))
                // An inquiry's answer leads on once; the screen shown again gets no replay of it.
                if (once) setState(ViewState.Idle)
            }
            is ApiResult.Error -> {
                setState(ViewState.Idle)
                setEffect(ViewEvent.Error(result.error.code, result.error.message))
            }
            is ApiResult.Failure -> {
                setState(ViewState.Idle)
                setEffect(ViewEvent.Error(message = result.message))
            }
        }
    }

    companion object {
        /** Set once a cheque was issued (the confirm screen), read by the sheets on their return. */
        var chequeIssued = false
    }
}
