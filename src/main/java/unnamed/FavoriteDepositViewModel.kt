/*
 * Keeps the list state in a StateFlow that starts as Loading. A coroutine drains the actions
 * channel and, for each action, sets Loading and then the outcome of getFavorites. Deletions run
 * separately and emit Loading and then their result into a shared flow. Both paths convert the
 * network Resource into a ChequebookState through stateOf.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.FavoriteList
import ir.dradevo.kilid.presentation.ui.fragment.ScreenAction
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The saved destinations at the bank: the list, loaded anew on each of the screen's actions (it
 * sends one as it opens and after each change), and their deletion.
 */
class FavoriteDepositViewModel(private val api: BankingApi) : ViewModel() {
    private val favorites = MutableStateFlow<ChequebookState<FavoriteList>>(ChequebookState.Loading)
    /**
     * With no replay, values emitted while nothing collects are dropped. The extra buffer lets
     * emit return at once for up to four values that a slow collector has not yet taken.
     */
    private val deletes = MutableSharedFlow<ChequebookState<ActionResponse?>>(extraBufferCapacity = 4)
    /**
     * Unlimited capacity means sending from the screen never suspends. The loop handles actions in
     * order, so each fetch finishes before the next starts. What each action holds is not read.
     */
    private val actions = Channel<ScreenAction>(Channel.UNLIMITED)

    init {
        viewModelScope.launch {
            for (action in actions) {
                favorites.value = ChequebookState.Loading
                favorites.value = stateOf(CoroutineRunner.execute { api.getFavorites(UserInfo.getNid().orEmpty()) })
            }
        }
    }

    fun favoritesState(): Flow<ChequebookState<FavoriteList>> = favorites

    fun deleteResults(): Flow<ChequebookState<ActionResponse?>> = deletes

    fun actions(): SendChannel<ScreenAction> = actions

    fun delete(number: String) {
        viewModelScope.launch {
            deletes.emit(ChequebookState.Loading)
            deletes.emit(stateOf(CoroutineRunner.execute {
                api.deleteFavoriteByNumber(UserInfo.getNid().orEmpty(), number).execute()
            }))
        }
    }

    /**
     * Success casts the data to T without a check. A Failure maps its nested error, with code 0
     * and modal false when those are absent. Any other Resource keeps only the message of a
     * Resource.Error. For example, a Failure with null code and null modal gives
     * ResponseError(message, 0, url, false).
     */
    private fun <T> stateOf(result: Resource<T>): ChequebookState<T> = when (result) {
        is Resource.Success -> @Suppress("UNCHECKED_CAST") ChequebookState.Success(result.data as T)
        is Resource.Failure -> ChequebookState.Error(result.error?.let { ResponseError(it.message, it.code ?: 0, it.url, it.modal == true) })
        else -> ChequebookState.Error(ResponseError((result as? Resource.Error)?.message))
    }
}
