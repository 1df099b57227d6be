/*
 * Closes android.media.Image resources on behalf of ResourceCloser, swallowing any exception that
 * close throws.
 */
package unnamed;

import android.media.Image;

public class ImageCloser extends ResourceCloser {
    @Override
    public void closeResource(Object obj, boolean z) {
        // The cast throws ClassCastException if obj is not an Image.
        closeImage((Image) obj, z);
    }

    public void closeImage(Image resource, boolean z) {
        try {
            resource.close();
        } catch (Exception unused) {
            // closing is best-effort
        }
    }

    public ImageCloser(int i) {
        super(i, Image.class);
    }
}
