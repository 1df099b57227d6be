/*
 * Implements PreferenceStore on a private SharedPreferences file named at construction. Each write
 * opens a fresh editor through getEditor and commits synchronously, returning whether the commit
 * succeeded. All values are stored as strings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SharedPreferencesStore implements PreferenceStore {

    public final SharedPreferences preferences;

    public SharedPreferencesStore(@NonNull Context context, @NonNull String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @Override
    public @Nullable Object getString(@NonNull String key) {
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    @Override
    public boolean putValue(@NonNull String key, @Nullable Object value) {
        Checks.checkNotNullParameter("key", key);
        // String.valueOf turns a null value into the text "null", so null is stored as that
        // string, not removed.
        return getEditor().putString(key, String.valueOf(value)).commit();
    }

    @Override
    public boolean clear() {
        return getEditor().clear().commit();
    }

    @Override
    public boolean remove(@NonNull String key) {
        return getEditor().remove(key).commit();
    }

    public final SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
}
