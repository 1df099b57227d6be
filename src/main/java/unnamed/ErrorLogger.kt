package unnamed

import android.util.Log

/** Logs errors the app handles and goes on from. */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun log(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        log(throwable)
    }
}
