package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadUserStatusResponse
import ir.dradevo.kilid.common.domain.model.DigitalCertificateInfo
import ir.dradevo.kilid.common.domain.model.UserProfileStatus
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * The Chakad home (ChakadFragment). Load asks the bank for the customer's status, keeps it in
 * ChakadUserInfo and has the screen set its buttons up (SetupViews); Activate fetches the
 * certificate's details and opens them (NavigateCertificate). The cheque revoke screen
 * (ChequeRevokeFragment) sends ChequebookIntent.Revoke: the revoke signed with the user's signature,
 * then RevokeSuccess.
 */
class ChakadViewModel(private val api: BankingApi) : BaseViewModel<ViewState, Any, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: Any) {
        when (intent) {
            ChakadIntent.Load -> load()
            ChakadIntent.Activate -> openCertificate()
            is ChequebookIntent.Revoke -> revoke(intent)
        }
    }

    private fun revoke(intent: ChequebookIntent.Revoke) = viewModelScope.launch {
        setState(ViewState.Loading)
        when (val result = safeCall { api.revokeChakadChequeTbs(intent.nationalId, intent.body, intent.signature) }) {
            is ApiResult.Success -> {
                setState(ViewState.Success(result.data))
                setEffect(ChequebookEffect.RevokeSuccess)
            }
            is ApiResult.Error -> setEffect(ViewEvent.Error(result.error.code, result.error.message))
            is ApiResult.Failure -> setEffect(ViewEvent.Error(message = result.message))
        }
    }

    private fun load() = viewModelScope.launch {
        setState(ViewState.Loading)
        when (val result = safeCall { api.getChakadCustomerStatus(UserInfo.nid.orEmpty()) }) {
            is ApiResult.Success -> {
                val status = result.data as ChakadUserStatusResponse
                ChakadUserInfo.profileStatus = status.profileStatus?.value ?: UserProfileStatus.NotRegistered.value
                ChakadUserInfo.activeChequebook = status.hasActiveChequebook ?: false
                ChakadUserInfo.chakadStatus = status.hasValidCertificate ?: false
                setState(ViewState.Loaded(status))
                setEffect(ViewEvent.SetupViews)
            }
            else -> setState(failure(result))
        }
    }

    private fun openCertificate() = viewModelScope.launch {
        setState(ViewState.Loading)
        when (val result = safeCall { api.getDigitalCertificateInfo(UserInfo.nid.orEmpty()) }) {
            is ApiResult.Success -> {
                // The user's data comes without the national id (a field Gson leaves out).
                (result.data as DigitalCertificateInfo).info?.nid = UserInfo.nid.orEmpty()
                setState(ViewState.Loaded(result.data))
                setEffect(ViewEvent.NavigateCertificate(result.data))
            }
            else -> setState(failure(result))
        }
    }

    private fun failure(result: ApiResult): ViewState = when (result) {
        is ApiResult.Error -> ViewState.Failure(result.error.message)
        is ApiResult.Failure -> ViewState.Failure(result.message)
        is ApiResult.Success -> ViewState.Loaded(result.data)
    }
}
