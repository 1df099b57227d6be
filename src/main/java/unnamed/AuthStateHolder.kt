package unnamed

import android.app.Application
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Drives RootActivity's new lock flow: the authentication state the unlocks leave (MainViewModel
 * updates it, RootActivity collects it), and the app monitor, started with it, that tells
 * LockManager when the user leaves the app. One lives in Koin, made as the app starts, so that the
 * monitor counts the splash screen's start as well as its stop.
 */
class AuthStateHolder(application: Application) {

    // The latest state is replayed to a new collector; an update equal to the last one is still
    // delivered, so a second failed unlock asks again.
    private val state = MutableSharedFlow<AuthState>(replay = 1).apply { tryEmit(AuthState.Unlocked) }

    val authState: SharedFlow<AuthState> = state.asSharedFlow()

    init {
        ApplicationMonitor(application).start()
    }

    fun update(newState: AuthState) {
        state.tryEmit(newState)
    }
}
