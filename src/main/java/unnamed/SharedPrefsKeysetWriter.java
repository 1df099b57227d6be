/*
 * Stores a keyset, plain or encrypted, as one string under keysetName, in either the default
 * SharedPreferences or a named preference file. Both writes encode the keyset bytes with w33.b and
 * commit synchronously, and a failed commit becomes an IOException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

public final class SharedPrefsKeysetWriter implements bs3 {
    public final SharedPreferences.Editor editor;
    public final String keysetName;

    public SharedPrefsKeysetWriter(Context context, String keysetName, String prefFileName) {
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        this.keysetName = keysetName;
        Context applicationContext = context.getApplicationContext();
        // A null prefFileName selects the default preferences, and mode 0 opens the named file as
        // private; this one editor is reused for every write.
        this.editor = prefFileName == null ? PreferenceManager.getDefaultSharedPreferences(applicationContext).edit() : applicationContext.getSharedPreferences(prefFileName, 0).edit();
    }

    @Override // unnamed.bs3
    public void a(l32 keyset) throws IOException {
        if (this.editor.putString(this.keysetName, w33.b(keyset.g())).commit()) {
            return;
        }
        throw new IOException("Failed to write to SharedPreferences");
    }

    @Override // unnamed.bs3
    public void b(wr3 encryptedKeyset) throws IOException {
        if (this.editor.putString(this.keysetName, w33.b(encryptedKeyset.g())).commit()) {
            return;
        }
        throw new IOException("Failed to write to SharedPreferences");
    }
}
