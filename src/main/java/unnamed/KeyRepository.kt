package unnamed

import ir.dradevo.kilid.common.data.userinfo.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

/**
 * The user's keys at the bank. Progress and the outcome go to the screen as events: Logout once
 * the key is removed, Error with the server's message otherwise.
 */
class KeyRepository(private val api: BankingApi, private val events: MutableSharedFlow<UiState>) {

    suspend fun remove(key: KeyBase) {
        when (key) {
            // The signature from the DEACTIVATE confirmation signs the request.
            is KeyBase.UnsetKey -> {
                events.emit(UiState.Loading)
                val result = withContext(Dispatchers.IO) {
                    runCatching { api.unsetKeys(UserInfo.nid.orEmpty(), key.signature).execute() }
                }
                events.emit(UiState.Dismiss)
                val response = result.getOrNull()
                when {
                    response == null -> events.emit(UiState.Error(message = result.exceptionOrNull()?.message))
                    response.isSuccessful -> events.emit(UiState.Logout)
                    else -> events.emit(UiState.Error(message = ApiCallback.parseError(response).message))
                }
            }
        }
    }
}
