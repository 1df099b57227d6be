/*
 * Handles only Confirm intents. It sets Loading, sends the request through safeCall on the view
 * model's scope, returns to Idle whatever the outcome, then emits one effect for that kind of
 * result.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/** Sends the chequebook request (deposit and sheet count); once the bank takes it, ShowAttentionDialog. */
class ChequeRequestConfirmViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: ChequebookIntent) {
        if (intent !is ChequebookIntent.Confirm) return
        viewModelScope.launch {
            setState(ViewState.Loading)
            val result = safeCall { api.requestChequebook(UserInfo.nid.orEmpty(), intent.accountNumber, intent.sheetCount) }
            // Idle is set before any effect, so success and both error kinds leave the same state.
            setState(ViewState.Idle)
            // An Error carries the bank's code and message; a Failure carries only a message.
            when (result) {
                is ApiResult.Success -> setEffect(ChequebookEffect.ShowAttentionDialog)
                is ApiResult.Error -> setEffect(ViewEvent.Error(result.error.code, result.error.message))
                is ApiResult.Failure -> setEffect(ViewEvent.Error(message = result.message))
            }
        }
    }
}
