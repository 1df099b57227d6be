package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * SecureActivity's view model: the events its screen shows (progress, messages, logout), the
 * developer-mode switch, and the removal of the user's key at the bank.
 */
class SecureViewModel(api: BankingApi) : ViewModel() {

    private val events = MutableSharedFlow<UiState>(extraBufferCapacity = 16)
    private val developerMode = MutableLiveData<Boolean?>()
    private val keys = KeyRepository(api, events)

    fun uiEvents(): Flow<UiState> = events

    /** True once a "DeveloperMode" system message has reached the screen; the screen then closes. */
    fun developerModeState(): LiveData<Boolean?> = developerMode

    fun keyRepository(): KeyRepository = keys

    fun onDeveloperModeRequested() {
        developerMode.value = true
    }

    /** The screen has acted on developer mode, so it is not acted on again. */
    fun onDeveloperModeEnabled() {
        developerMode.value = false
    }
}
