package unnamed

import android.os.SystemClock

/**
 * The app lock's state for the whole process (RootActivity reads it on every resume): the lock is
 * due once the user has closed the app with Back, or when the app comes back after LOCK_TIMEOUT_MS
 * or more in the background. Leaving does not count while the lock is off, which RootActivity
 * does while a screen it started itself (lock screen, contact picker) is in front.
 */
class LockManager private constructor() {

    private var lockEnabled = true
    private var closedByUser = false

    /** SystemClock.elapsedRealtime() when the app went to the background with the lock on; 0 while in front. */
    private var leftAt = 0L

    fun setLockEnabled(enabled: Boolean) {
        lockEnabled = enabled
    }

    fun setClosedByUser(closed: Boolean) {
        closedByUser = closed
    }

    /** After an unlock: the time in the background starts again from nothing. */
    fun resetLockTimer() {
        leftAt = 0L
    }

    /** The lock screen has let the user in (as RootActivity does after its own unlock). */
    fun onUnlocked() {
        resetLockTimer()
        closedByUser = false
    }

    /** ApplicationMonitor: the app's last screen has stopped. */
    fun onAppLeft() {
        if (lockEnabled) leftAt = SystemClock.elapsedRealtime()
    }

    fun isLockRequired(): Boolean =
        closedByUser || (leftAt != 0L && SystemClock.elapsedRealtime() - leftAt >= LOCK_TIMEOUT_MS)

    companion object {
        const val LOCK_TIMEOUT_MS = 60_000L

        private val instance = LockManager()

        @JvmStatic
        fun getInstance(): LockManager = instance
    }
}
