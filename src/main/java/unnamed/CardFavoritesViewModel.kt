/*
 * Loads and deletes card favorites through two use cases and turns each result from their flows
 * into UI states and one-off effects. Refresh and delete intents are routed to the same public
 * methods, and a load also starts as soon as the view model is created. Each operation sets
 * Loading first, then handles every emitted result: on success it publishes data or a Done effect,
 * then Idle; on failure it sets Idle, then the mapped error.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardfavorites.DeleteBody
import kotlinx.coroutines.launch

class CardFavoritesViewModel(
    private val favoritesUseCase: GetFavoritesUseCase,
    private val deleteFavoriteUseCase: DeleteFavoriteUseCase
) : BaseViewModel<UiState, UiIntent, UiEffect>(UiState.Content()) {

    override fun handleIntent(intent: UiIntent) {
        when (intent) {
            is FavoriteIntents.RefreshIntent -> loadFavorites()
            is FavoriteIntents.DeleteIntent -> deleteFavorite(intent.body)
        }
    }

    init {
        // Starts loading on construction, so Loading replaces the initial Content state without
        // any intent.
        loadFavorites()
    }

    fun deleteFavorite(body: DeleteBody) {
        viewModelScope.launch {
            updateState(UiState.Loading)
            deleteFavoriteUseCase(body).collect { result ->
                when (result) {

                    is ApiResult.Success -> {
                        // The Done effect is emitted before the state returns to Idle.
                        emitEffect(UiEffect.Done)
                        updateState(UiState.Idle)

                    }
                    else -> {
                        updateState(UiState.Idle)
                        // Setting Idle first leaves the mapped error as the last state set after a
                        // failure.
                        updateState(mapError(result))
                    }
                }
            }
        }
    }

    fun loadFavorites() {
        viewModelScope.launch {
            updateState(UiState.Loading)
            favoritesUseCase().collect { result ->
                when (result) {
                    is ApiResult.Success ->{
                        // Idle is set right after, so Favorites is not the final state after a
                        // successful load.
                        updateState(UiState.Favorites(result.data))
                        updateState(UiState.Idle)
                    }
                    else -> {
                        updateState(UiState.Idle)
                        updateState(mapError(result))
                    }
                }
            }
        }
    }

    // Returns 0 when the bank code is not known.
    fun getBankResId(bankCode: String): Int =
        BankLogoResolver.findByBankCode(bankCode)?.iconRes ?: 0

}
