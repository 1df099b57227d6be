/*
 * Wraps a Preferences DataStore, passing reads straight to the delegate and freezing each
 * transformed result inside the delegate's update.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferencesStoreWrapper(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> {

    override suspend fun updateData(
        transform: suspend (t: Preferences) -> Preferences
    ) = delegate.updateData { prefs ->
        val transformed = transform(prefs)
        // The result must be mutable preferences; freeze them before handing back
        (transformed as MutablePreferences).freeze()
        // The same object goes back, now frozen; a transform returning non-mutable Preferences
        // fails the cast above with ClassCastException.
        transformed
    }

    override val data get() = delegate.data

}
