package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

/**
 * Flags that can change while the app runs: the session state (observeFlags) and the switches
 * screens check on resume (of), such as the exit flag DeveloperOptions sets. One instance lives in
 * Koin.
 */
class FeatureFlags(private val sessionManager: SessionManager) {

    /** Emits LoggedOut when the session's tokens are dropped (the server ended it), Active when they come back. */
    fun observeFlags(): Flow<SessionState> = sessionManager.getRefreshToken()
        .map { it != null }
        .distinctUntilChanged()
        .drop(1) // the state at subscription is no change
        .map { loggedIn -> if (loggedIn) SessionState.getInstance() else SessionState.LoggedOut }

    /** One switch; it lives as long as the process, so a killed app starts with every switch off. */
    class Flag internal constructor() {
        @Volatile
        private var enabled = false

        fun value(): Boolean = enabled

        fun set(enabled: Boolean) {
            this.enabled = enabled
        }
    }

    companion object {
        private val flags = ConcurrentHashMap<String, Flag>()

        @JvmStatic
        fun of(context: Context, key: String): Flag = flags.getOrPut(key) { Flag() }
    }
}
