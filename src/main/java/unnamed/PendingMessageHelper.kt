package unnamed

import android.content.Context

/**
 * A system message left for the next screen that starts (for example "DeveloperMode"), kept in the
 * app's preferences under "pending_message" and "pending_message_type".
 */
object PendingMessageHelper {
    /** Gives (pending, type, message); with remove, the message is taken off so it is handled once. */
    @JvmStatic
    fun getPendingMessage(context: Context, remove: Boolean): Triple<Boolean, Int, String> {
        val preferences = Prefs.of(context)
        val message = preferences.getString("pending_message", null)
            ?: return Triple(false, 0, "")
        val type = preferences.getInt("pending_message_type", 0)
        if (remove) {
            preferences.edit().remove("pending_message").remove("pending_message_type").apply()
        }
        return Triple(true, type, message)
    }
}
