package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * The Pichak register inquiry's accounts: the deposits that may hold cheques (Success with the
 * bank's roles answer) and the account the user picked, kept while the screen comes and goes.
 */
class ChequeViewModel(private val api: BankingApi) : BaseViewModel<ViewState, Unit, ViewEvent>(ViewState.Idle) {

    private var account: String? = null

    init {
        viewModelScope.launch {
            setState(ViewState.Loading)
            when (val result = safeCall { api.getRoles(UserInfo.nid.orEmpty(), "cheque") }) {
                is ApiResult.Success -> setState(ViewState.Success(result.data))
                else -> {
                    setState(ViewState.Idle)
                    setEffect(ViewEvent.Error(message = if (result is ApiResult.Error) result.error.message else (result as? ApiResult.Failure)?.message))
                }
            }
        }
    }

    fun selectedAccount(): String? = account

    fun setSelectedAccount(number: String?) {
        account = number
    }
}
