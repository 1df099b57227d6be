/*
 * Backs an account-closing screen. getAccounts maps the stored accounts for display.
 * validateAccountClosing and closeDeposit each set Loading, send their request through
 * CoroutineRunner inside viewModelScope, set Completed when the Resource comes back, and only then
 * post one effect, so the screen has left its loading state before it reacts. Both read the
 * national id from UserInfo at call time and send an empty string when there is none.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.CloseAccountBody
import ir.dradevo.kilid.common.domain.model.DepositNumber
import kotlinx.coroutines.launch

/**
 * Closing an account: the user's accounts to pick from, and the bank's check that the picked one
 * may be closed (Success with its CloseDepositValidationModel, or Error), then the closing (Done).
 */
class ClosingAccountViewModel(
    private val api: BankingApi,
    private val accountStore: AccountStore,
) : BaseViewModel<UiState, Any, UiEffect>(UiState.Idle) {

    /**
     * Read from accountStore anew on every call, since nothing is cached here.
     */
    fun getAccounts(): List<AccountPresentation> = accountStore.accounts()
        .map { it.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_ALIAS_NAME) }

    fun validateAccountClosing(accountNo: String) {
        setState(UiState.Loading)
        viewModelScope.launch {
            val result = CoroutineRunner.execute { api.validateDepositClose(UserInfo.getNid().orEmpty(), DepositNumber(accountNo)) }
            setState(UiState.Completed)
            // A Failure passes on the server's message and its error's modal flag as showDialog.
            // Any other result that is not Success gives Error with the message of an Error, or
            // null.
            setEffect(
                when (result) {
                    is Resource.Success -> UiEffect.Success(result.data)
                    is Resource.Failure -> UiEffect.Error(result.message, showDialog = result.error?.modal)
                    else -> UiEffect.Error((result as? Resource.Error)?.message)
                }
            )
        }
    }

    fun closeDeposit(accountNo: String, reason: String?) {
        setState(UiState.Loading)
        viewModelScope.launch {
            val result = CoroutineRunner.execute { api.closeDeposit(UserInfo.getNid().orEmpty(), CloseAccountBody(accountNo, reason)) }
            setState(UiState.Completed)
            // Done comes only for Success. Otherwise Error takes the Failure's message, else the
            // Error's, else null.
            setEffect(if (result is Resource.Success) UiEffect.Done else UiEffect.Error((result as? Resource.Failure)?.message ?: (result as? Resource.Error)?.message))
        }
    }
}
