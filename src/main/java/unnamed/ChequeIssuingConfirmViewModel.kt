package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeTbs
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch
import java.security.Signature

/**
 * The review of a cheque to issue (ChequeIssuingConfirmFragment): the bank's data to be signed
 * (the request signed with the signature the user unlocked, or the key store's key), that data signed with the
 * certificate's key (ChakadKey), then the issue; ChequeIssued, else Error.
 */
class ChequeIssuingConfirmViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    fun processIntent(intent: ChequebookIntent) = handleIntent(intent)

    override fun handleIntent(intent: ChequebookIntent) {
        if (intent !is ChequebookIntent.IssueCheque) return
        viewModelScope.launch {
            setState(ViewState.Loading)
            var result = safeCall { api.issueChakadChequeTbs(intent.nationalId, intent.depositNumber, intent.body, intent.signature) }
            val tbs = (result as? ApiResult.Success)?.data as? ChakadIssueChequeTbs
            if (tbs?.dataToBeSigned != null) {
                val signer = Signature.getInstance("SHA256withRSA")
                signer.initSign(KeyStoreHelper.getChakadPrivateKey())
                signer.update(tbs.dataToBeSigned.toByteArray(Charsets.UTF_8))
                val signed = intent.body.copy(dataToBeSigned = tbs.dataToBeSigned,
                    signature = android.util.Base64.encodeToString(signer.sign(), android.util.Base64.NO_WRAP))
                result = safeCall { api.issueChakadCheque(intent.nationalId, intent.depositNumber, signed) }
            }
            setState(ViewState.Idle)
            when (result) {
                is ApiResult.Success -> setEffect(ChequebookEffect.ChequeIssued)
                is ApiResult.Error -> setEffect(ViewEvent.Error(result.error.code, result.error.message))
                is ApiResult.Failure -> setEffect(ViewEvent.Error(message = result.message))
            }
        }
    }

    /** The sheets list opens on the issued sheets once a cheque was issued. */
    fun setChequeIssued(issued: Boolean) {
        ChequeIssueViewModel.chequeIssued = issued
    }
}
