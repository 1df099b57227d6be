/*
 * Declares the contract of the card services and a thin layer over it. Each use case maps a
 * repository flow through toApiResult into ApiResult. The view models collect repository flows
 * directly: each emitted Resource becomes either a Success state or a one-time error effect built
 * by errorEvent. CardsViewModel starts loading as soon as it is constructed, while
 * CardInfoViewModel loads only when it receives a GetCardInfo intent. CardInfoFragmentArgs
 * rebuilds the card-to-card screen's arguments from a Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.ErrorResponse
import ir.dradevo.kilid.common.domain.model.FavoritesModel
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.model.CardOtpRequest
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardfavorites.DeleteBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo.CardInfoBody
import ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer.CardTransferBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The bank's card services (CardRepositoryImpl); each flow gives one Resource per collection. */
interface CardRepository {
    suspend fun searchCards(
        cardNumber: String, fromDate: String, toDate: String, fromAmount: String, toAmount: String,
        description: String, carriers: List<String>
    ): Flow<Resource<*>>
    suspend fun getCardInfo(body: CardInfoBody): Flow<Resource<*>>
    suspend fun transferCard(body: CardTransferBody): Flow<Resource<*>>
    suspend fun getFavoriteCards(): Flow<Resource<*>>
    suspend fun fetchCardList(): Flow<Resource<*>>
    suspend fun requestOtp(request: CardOtpRequest): Flow<Resource<*>>
    suspend fun deleteFavoriteCard(deleteBody: DeleteBody): Flow<Resource<*>>
}

/** A request's outcome as the view models' collectors take it. */
fun Resource<*>.toApiResult(): ApiResult = when (this) {
    is Resource.Success<*> -> ApiResult.Success(data)
    is Resource.Failure -> ApiResult.Error(error ?: ErrorResponse())
    else -> ApiResult.Failure((this as? Resource.Error)?.message.orEmpty())
}

/**
 * An Error result keeps the server's code and uses its message, or its cause when there is no
 * message. A Failure carries only its text. Any other result, Success included, gives an Error
 * with nothing set.
 */
private fun ApiResult.errorEvent(): ViewEvent = when (this) {
    is ApiResult.Error -> ViewEvent.Error(error.code, error.message ?: error.cause)
    is ApiResult.Failure -> ViewEvent.Error(message = message)
    else -> ViewEvent.Error()
}

/**
 * Each of these use cases hands the repository's flow on unchanged in timing, converting every
 * Resource to an ApiResult as it is collected.
 */
class OtpUseCase(private val repository: CardRepository) {
    suspend operator fun invoke(request: CardOtpRequest) = repository.requestOtp(request).map { it.toApiResult() }
}

class TransferUseCase(private val repository: CardRepository) {
    suspend operator fun invoke(body: CardTransferBody) = repository.transferCard(body).map { it.toApiResult() }
}

class GetFavoritesUseCase(private val repository: CardRepository) {
    suspend operator fun invoke() = repository.getFavoriteCards().map { it.toApiResult() }
}

class DeleteFavoriteUseCase(private val repository: CardRepository) {
    suspend operator fun invoke(body: DeleteBody) = repository.deleteFavoriteCard(body).map { it.toApiResult() }
}

/**
 * What the favourites screen can ask for. RefreshIntent is a single object because it carries no
 * data.
 */
sealed class FavoriteIntents : UiIntent {
    object RefreshIntent : FavoriteIntents()
    class DeleteIntent(val body: DeleteBody) : FavoriteIntents()
    class RequestOtp(val request: CardOtpRequest) : FavoriteIntents()
    class Transfer(val body: CardTransferBody) : FavoriteIntents()
}

sealed class CardInfoIntent : UiIntent {
    class GetCardInfo(val body: CardInfoBody) : CardInfoIntent()
}

/** The user's cards, loaded when the screen opens. */
class CardsViewModel(private val repository: CardRepository) :
    BaseViewModel<ViewState, UiIntent, ViewEvent>(ViewState.Idle) {
    /**
     * The load runs once per view model instance, and it starts from the constructor, before any
     * view observes the state.
     */
    init {
        viewModelScope.launch {
            setState(ViewState.Loading)
            repository.fetchCardList().collect {
                // Done is set before the outcome so that the loading state ends whether the result
                // succeeded or failed.
                setState(ViewState.Done)
                val result = it.toApiResult()
                if (result is ApiResult.Success) setState(ViewState.Success(result.data)) else setEffect(result.errorEvent())
            }
        }
    }
}

/** Looks up the destination card (owner, bank, amount range, CVV2 length). */
class CardInfoViewModel(private val repository: CardRepository) :
    BaseViewModel<ViewState, CardInfoIntent, ViewEvent>(ViewState.Idle) {

    fun onAction(intent: CardInfoIntent) = handleIntent(intent)

    override fun handleIntent(intent: CardInfoIntent) {
        // Each GetCardInfo launches its own coroutine, so a second lookup sent before the first
        // finishes runs alongside it.
        if (intent is CardInfoIntent.GetCardInfo) viewModelScope.launch {
            setState(ViewState.Loading)
            repository.getCardInfo(intent.body).collect {
                // This screen marks the end of loading with Completed, while CardsViewModel uses
                // Done; observers of each screen must expect the matching state.
                setState(ViewState.Completed)
                val result = it.toApiResult()
                if (result is ApiResult.Success) setState(ViewState.Success(result.data)) else setEffect(result.errorEvent())
            }
        }
    }

    /** The bank's logo; 0 (none) until the bank logos exist in this build. */
    fun getBankLogo(bankCode: String): Int = 0
}

/** The favourite card picked on the favourites screen, handed to the card-to-card screen (activity scope). */
class CardToCardSharedViewModel : BaseViewModel<ViewState, UiIntent, ViewEvent>(ViewState.Idle) {
    /**
     * Passing null stores a selection of nothing.
     */
    fun setSelectedFavorite(favorite: FavoritesModel.Favorite?) = setState(ViewState.ItemSelected(favorite))
}

/** CardsDirections' arguments of the card-to-card screen. */
class CardInfoFragmentArgs(val cardNumber: String, val bankCode: String, val ownerName: String) : NavArgs {
    /**
     * A missing key becomes an empty string rather than null. The owner's name is read under the
     * key "name".
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CardInfoFragmentArgs(
            bundle.getString("cardNumber").orEmpty(), bundle.getString("bankCode").orEmpty(), bundle.getString("name").orEmpty()
        )
    }
}
