/*
 * processIntent is the only entry point. It accepts only ValidateAccountForClosing, shows loading,
 * calls validateDepositClose in viewModelScope and answers with one effect: NavigateClosing or
 * ShowError.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.DepositNumber
import ir.dradevo.kilid.common.view.state.ViewState
import kotlinx.coroutines.launch
import unnamed.ApiCallback
import unnamed.BankingApi
import unnamed.BaseViewModel
import unnamed.UiIntent
import unnamed.ViewEvent
import java.io.IOException

/**
 * The account list's checks at the bank: closing an account is asked for first; the bank's answer
 * (reasons, balance) opens the closing screen, a refusal is shown as an error.
 */
class AccountListViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, UiIntent, ViewEvent>(ViewState.Idle) {

    fun processIntent(intent: UiIntent) {
        if (intent !is AccountClosingAction.ValidateAccountForClosing) return
        val account = intent.account
        setState(ViewState.Loading)
        viewModelScope.launch {
            val response = try {
                api.validateDepositClose(UserInfo.nid.orEmpty(), DepositNumber(account.accountNo))
            } catch (e: IOException) {
                null
            }
            // Loading is hidden before either branch, so both the error and the navigation effect
            // arrive with the spinner gone.
            setState(ViewState.HideLoading)
            val result = response?.body()
            // For example, a 200 reply with a body navigates, while a 400 reply, or a 200 with no
            // body, shows the message parseError extracts.
            if (response != null && response.isSuccessful && result != null) {
                val presentation = account.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_ALIAS_NAME)
                setEffect(ViewEvent.NavigateClosing(Pair(result, presentation)))
            } else {
                setEffect(ViewEvent.ShowError(response?.let { ApiCallback.parseError(it).message }))
            }
        }
    }
}
