package unnamed

import android.util.Log

/** The screens' log: Android's log, which takes no null message. */
object AppLogger {
    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun e(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message.toString(), throwable)
    }
}
