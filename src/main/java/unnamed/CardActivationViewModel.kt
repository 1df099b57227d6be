/*
 * Reads intents from an unbounded channel one at a time in a loop started at creation, so a second
 * Activate waits until the previous call has finished. Each Activate moves the state to Loading,
 * then to Success, Failure or Error. The loop ends when the channel is closed or viewModelScope is
 * cancelled.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.framework.core.domain.model.CardActivationRequest
import ir.dradevo.kilid.framework.core.domain.model.CardActivationResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Activates the user's new card at the bank on each Activate intent. */
class CardActivationViewModel(private val api: BankingApi) : ViewModel() {
    /**
     * Unlimited capacity lets the screen add intents without waiting for earlier ones to be
     * handled.
     */
    val intents = Channel<CardActivationIntent>(Channel.UNLIMITED)
    private val states = MutableStateFlow<ChequebookState<CardActivationResponse>>(ChequebookState.Idle)
    val state: StateFlow<ChequebookState<CardActivationResponse>> = states

    init {
        viewModelScope.launch {
            for (intent in intents) {
                if (intent !is CardActivationIntent.Activate) continue
                states.value = ChequebookState.Loading
                val result = CoroutineRunner.execute {
                    // A null getNid() is sent as an empty string.
                    api.activateCard(UserInfo.getNid().orEmpty(), CardActivationRequest(intent.cardNumber))
                }
                // Anything other than Success or Failure becomes Error, with the message read only
                // from a Resource.Error and null otherwise.
                states.value = when (result) {
                    is Resource.Success -> ChequebookState.Success(result.data as CardActivationResponse)
                    is Resource.Failure -> ChequebookState.Failure(result.error?.message)
                    else -> ChequebookState.Error(ResponseError((result as? Resource.Error)?.message))
                }
            }
        }
    }
}
