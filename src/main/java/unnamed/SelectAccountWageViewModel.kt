/*
 * Supplies the fee-account picker with the user's stored accounts and checks the balance of a
 * chosen deposit. getAccounts reads from the store synchronously. handleIntent reacts only to
 * Check: it runs the balance request in viewModelScope, then turns the outcome into one effect for
 * the screen.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * The certificate fee's account (SelectAccountWageFragment): the user's stored accounts to pick
 * from, and Check, the picked account's balance from the bank (ShowBalance, or Error).
 */
class SelectAccountWageViewModel(private val api: BankingApi, private val accountStore: AccountStore) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    /**
     * Each stored account is mapped to a presentation model shown by its alias name; an empty
     * store yields an empty list.
     */
    fun getAccounts(): List<AccountPresentation> = accountStore.accounts()
        .map { it.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_ALIAS_NAME) }

    override fun handleIntent(intent: ChequebookIntent) {
        // Any intent other than Check is ignored without a state change.
        if (intent !is ChequebookIntent.Check) return
        viewModelScope.launch {
            setState(ViewState.Loading)
            val result = safeCall { api.getBalances(UserInfo.nid.orEmpty(), intent.deposits) }
            // The state goes back to Idle before the effect is sent, on success and error alike,
            // so loading ends before the screen reacts to the result.
            setState(ViewState.Idle)
            // Error carries the server's code and message. Failure only has a message, so the code
            // is left at its default.
            when (result) {
                is ApiResult.Success -> setEffect(ChequebookEffect.ShowBalance(ArrayList(result.data as List<Balance>)))
                is ApiResult.Error -> setEffect(ViewEvent.Error(result.error.code, result.error.message))
                is ApiResult.Failure -> setEffect(ViewEvent.Error(message = result.message))
            }
        }
    }
}
