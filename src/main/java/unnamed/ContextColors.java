package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * androidx ContextCompat's colour and permission look-ups, under the name the app and the video
 * SDK call them by.
 */
public final class ContextColors {

    private ContextColors() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
