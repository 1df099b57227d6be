package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChequeReceiverMultiStackHolder
import ir.dradevo.kilid.common.domain.model.Customer
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.framework.data.remote.errorhandling.module.safeCall
import kotlinx.coroutines.launch

/**
 * A Pichak cheque's receivers, shared (activity-scoped) by the register screen and the receiver
 * screen; a receiver's national id is looked up at the bank (FillCustomer), or no one is found (Reset).
 */
class ChequeReceiverViewModel(private val api: BankingApi) :
    BaseViewModel<ViewState, ChequebookIntent, ViewEvent>(ViewState.Idle) {

    @get:JvmName("receiverList")
    val receivers = ArrayList<ChequeReceiverMultiStackHolder>()

    fun getReceivers(): ArrayList<ChequeReceiverMultiStackHolder> = receivers

    fun collectViewEvents(owner: LifecycleOwner, doOnViewState: ((ViewState) -> Unit)?, doOnViewEvent: ((ViewEvent) -> Unit)?) =
        observe(owner, doOnViewState, doOnViewEvent)

    override fun handleIntent(intent: ChequebookIntent) {
        if (intent is ChequebookIntent.Lookup) lookup(intent)
    }

    private fun lookup(intent: ChequebookIntent.Lookup) = viewModelScope.launch {
        when (val result = safeCall { api.getCustomerName(UserInfo.nid.orEmpty(), intent.nid, intent.sayyadId) }) {
            is ApiResult.Success -> setEffect(ChequebookEffect.FillCustomer(result.data as Customer?))
            else -> setEffect(ChequebookEffect.Reset)
        }
    }
}
