package unnamed;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class LogcatLogger implements Logger.LogListener {
    public static final LogcatLogger INSTANCE = new LogcatLogger();

    @Override
    public void log(int level, String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        // Writes at debug level whatever the level. The tag and message must be non-null.
        Log.d(tag, message);
    }
}
