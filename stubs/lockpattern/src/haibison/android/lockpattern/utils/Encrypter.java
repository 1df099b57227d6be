// Stand-in for haibison's lockpattern library (haibison.android:lockpattern), which the Maven
// registry does not serve.
package haibison.android.lockpattern.utils;

import android.content.Context;

import haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

/** Turns a drawn pattern into the characters LockPatternActivity returns in EXTRA_PATTERN, and back. */
public interface Encrypter {
    char[] encrypt(Context context, List<LockPatternView.Cell> pattern);

    List<LockPatternView.Cell> decrypt(Context context, char[] encryptedPattern);
}
