package unnamed

import androidx.lifecycle.ViewModel
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.DepositOwner
import ir.dradevo.kilid.model.body.CreateFavoriteBody
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Adding or renaming a saved destination: the owner inquiry of a deposit, IBAN or card (state),
 * the addition (message) and the renaming (dismissEvents).
 */
class AddFavoriteViewModel(private val api: BankingApi) : ViewModel() {
    val state = MutableSharedFlow<Resource<DepositOwner>>(extraBufferCapacity = 4)
    val message = MutableSharedFlow<Resource<ActionResponse>>(extraBufferCapacity = 4)
    val dismissEvents = MutableSharedFlow<Resource<ActionResponse>>(extraBufferCapacity = 4)

    suspend fun inquire(destination: String) {
        state.emit(CoroutineRunner.execute { api.getDepositOwner(UserInfo.getNid().orEmpty(), destination.replace(" ", "")) })
    }

    suspend fun addFavorite(request: FavoriteDepositRequest) {
        message.emit(shown(CoroutineRunner.execute {
            api.createFavorite(UserInfo.getNid().orEmpty(), CreateFavoriteBody(request.destination, request.name))
        }))
    }

    suspend fun editFavorite(request: FavoriteDepositRequest) {
        dismissEvents.emit(shown(CoroutineRunner.execute {
            api.updateFavorite(UserInfo.getNid().orEmpty(), CreateFavoriteBody(request.destination, request.name)).execute()
        }))
    }

    /** The sheet shows the message of an Error after adding or renaming: the bank's refusal goes as one. */
    private fun <T> shown(result: Resource<T>): Resource<T> =
        if (result is Resource.Failure) Resource.Error(result.message) else result
}
