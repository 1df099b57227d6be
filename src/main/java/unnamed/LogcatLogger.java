package unnamed;

import android.util.Log;

public final class LogcatLogger implements Logger {
    public static final LogcatLogger INSTANCE = new LogcatLogger();

    @Override
    public void log(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        // Writes at debug level. Both arguments must be non-null.
        Log.d(tag, message);
    }
}
