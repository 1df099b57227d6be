package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.runBlocking

/** The app's "data_store" preferences file; only one DataStore may be open on it per process. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "data_store")

/** The value the app keeps in the "data_store" file; logout sets it to null. One instance lives in Koin. */
class DataStoreManager(private val context: Context) {

    /** Written before returning, so a following navigation already sees it; null removes it. */
    fun setValue(value: String?) {
        runBlocking {
            context.dataStore.edit { preferences ->
                if (value == null) preferences.remove(VALUE) else preferences[VALUE] = value
            }
        }
    }

    private companion object {
        val VALUE = stringPreferencesKey("value")
    }
}
