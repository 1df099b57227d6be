/*
 * Adds a flush operation to the platform InputConnection for implementers.
 */
package unnamed;

import android.view.inputmethod.InputConnection;

public interface BufferedInputConnection extends InputConnection {
    void flush();
}
