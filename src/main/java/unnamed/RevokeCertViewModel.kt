package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.RevokeCertResponse
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * Revoking the user's certificate (RevokeCertificateFragment): RevokeCert sends the reason to the
 * bank; CertRevoked carries its order id, else Error with the bank's message. The certificate is
 * then no longer valid for Chakad.
 */
class RevokeCertViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    override fun handleIntent(intent: ChequebookIntent) {
        if (intent !is ChequebookIntent.RevokeCert) return
        viewModelScope.launch {
            setState(ViewState.Loading)
            when (val result = safeCall { api.revokeCert(intent.nationalId, intent.body) }) {
                is ApiResult.Success -> {
                    ChakadUserInfo.chakadStatus = false
                    ChakadUserInfo.certificate = null
                    setState(ViewState.Success(result.data))
                    setEffect(ChequebookEffect.CertRevoked(result.data as RevokeCertResponse?))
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
    }
}
