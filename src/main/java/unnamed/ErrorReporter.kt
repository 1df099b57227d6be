package unnamed

import android.util.Log

/** Reports an error the screen goes on after, instead of crashing. */
object ErrorReporter {
    @JvmStatic fun report(error: Throwable) {
        Log.e("ErrorReporter", error.message, error)
    }
}
