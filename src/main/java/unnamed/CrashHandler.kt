package unnamed

import android.util.Log

/**
 * The default handler for uncaught exceptions: logs the crash, then hands it on to the handler that
 * was the default before this one (on Android, the one that ends the process).
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    private val previousHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "Uncaught exception in thread " + thread.name, throwable)
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable)
        } else {
            // What the JVM does when no default handler is set.
            System.err.print("Exception in thread \"" + thread.name + "\" ")
            throwable.printStackTrace()
        }
    }
}
