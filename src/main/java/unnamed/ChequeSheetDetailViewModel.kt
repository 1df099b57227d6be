/*
 * Answers only Issue intents. It sets Loading, asks the bank about one sheet's issuer by national
 * id and Sayad id, with a null cif sent as empty. It then sets Success with the answer, or returns
 * to Idle and emits the effect handleError builds.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/** A sheet's details (ChequeSheetDetailFragment): the issuer's inquiry of it, as Success, else Error. */
class ChequeSheetDetailViewModel(private val api: BankingApi) :
    BaseViewModel<ChequebookState<Any?>, ChequebookIntent, UiEffect>(ChequebookState.Idle) {

    override fun handleIntent(intent: ChequebookIntent) {
        if (intent !is ChequebookIntent.Issue) return
        viewModelScope.launch {
            setState(ChequebookState.Loading)
            val result = safeCall { api.inquireChakadIssuer(intent.nationalId, intent.sayadId, intent.cif.orEmpty()) }
            if (result is ApiResult.Success) {
                setState(ChequebookState.Success(result.data))
            } else {
                setState(ChequebookState.Idle)
                setEffect(handleError(result))
            }
        }
    }
}
