package unnamed

import android.os.SystemClock

/**
 * The state of the user's session: the running session ([Active], reached through getInstance()),
 * or [LoggedOut] once the server has ended it (FeatureFlags.observeFlags reports that).
 */
sealed class SessionState {

    object LoggedOut : SessionState()

    /** The running session, opened after the splash unlock. */
    object Active : SessionState() {
        /** SystemClock.elapsedRealtime() when the session started; 0 before that. */
        var startedAt: Long = 0L
            private set
        var authenticated: Boolean = false
            private set
        var bothTabs: Boolean = false
            private set

        fun startSession() {
            startedAt = SystemClock.elapsedRealtime()
        }

        fun setAuthenticated(enabled: Boolean) {
            authenticated = enabled
        }

        fun setBothTabs(enabled: Boolean) {
            bothTabs = enabled
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): Active = Active
    }
}
