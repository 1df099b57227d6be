package ir.dradevo.kilid.model

import android.content.SharedPreferences
import androidx.core.content.edit
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Property initializers read prefs when this object is first touched, so Koin must already be
 * started by then.
 */
object SmsActivationInfo : KoinComponent {

    private val prefs: SharedPreferences by inject()

    // Initial values are read straight from the preferences; setters persist synchronously.
    var activationSourceNumber: String? = prefs.getString(Keys.ACTIVATION_SOURCE_NUMBER, null)
        set(value) {
            field = value
            prefs.edit(commit = true) { putString(Keys.ACTIVATION_SOURCE_NUMBER, value) }
        }
    var label: String? = prefs.getString(Keys.LABEL, null)
        set(value) {
            field = value
            prefs.edit(commit = true) { putString(Keys.LABEL, value) }
        }
    var activationByCard: Boolean = prefs.getBoolean(Keys.ACTIVATION_BY_CARD, false)
        set(value) {
            field = value
            prefs.edit(commit = true) { putBoolean(Keys.ACTIVATION_BY_CARD, value) }
        }
    var activationByVideo: Boolean = prefs.getBoolean(Keys.ACTIVATION_BY_VIDEO, false)
        set(value) {
            field = value
            prefs.edit(commit = true) { putBoolean(Keys.ACTIVATION_BY_VIDEO, value) }
        }
    var activationBySms: Boolean = prefs.getBoolean(Keys.ACTIVATION_BY_SMS, false)
        set(value) {
            field = value
            prefs.edit(commit = true) { putBoolean(Keys.ACTIVATION_BY_SMS, value) }
        }

    /**
     * The setters run first and keep the in-memory fields in step with storage. The final
     * clear() then erases every key in the injected preferences, not only those listed in Keys,
     * and it writes asynchronously.
     */
    @JvmStatic
    fun clear() {
        activationSourceNumber = null
        label = null
        activationByCard = false
        activationByVideo = false
        activationBySms = false
        prefs.edit().clear().apply()
    }

    object Keys {
        /**
         * These strings are the stored keys. Renaming one leaves previously saved values
         * unreadable.
         */
        const val ACTIVATION_SOURCE_NUMBER = "activation"
        const val LABEL = "label"
        const val ACTIVATION_BY_CARD = "activationByCard"
        const val ACTIVATION_BY_VIDEO = "activationByVideo"
        const val ACTIVATION_BY_SMS = "activationBySms"
    }
}
