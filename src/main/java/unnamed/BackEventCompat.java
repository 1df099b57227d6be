/*
 * Holds one back-gesture snapshot (touch coordinates, progress and swipe edge) in final public
 * fields. It is built either from raw values or, on API 34 and above, from a platform BackEvent
 * read field by field through BackEventReader. The event constructor wraps its argument in
 * checkedEvent inside the first reader call, so the null check runs before any read even though
 * this(...) must come first.
 */
package unnamed;

import android.window.BackEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BackEventCompat {

    /**
     * Stateless holder created once; it has no members beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);

    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    public BackEventCompat(float touchX, float touchY, float progress, int swipeEdge) {
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    public final float getProgress() {
        return progress;
    }

    public final int getSwipeEdge() {
        return swipeEdge;
    }

    public final float getTouchY() {
        return touchY;
    }

    @NonNull
    @Override
    public String toString() {
        // Reports every field, including touchX, which has no getter here.
        return "BackEventCompat{touchX=" + touchX + ", touchY=" + touchY + ", progress=" + progress + ", swipeEdge=" + swipeEdge + "}";
    }

    @RequiresApi(34)
    public BackEventCompat(@NonNull BackEvent backEvent) {
        this(
                BackEventReader.INSTANCE.readTouchX(checkedEvent(backEvent)),
                BackEventReader.INSTANCE.readTouchY(backEvent),
                BackEventReader.INSTANCE.readProgress(backEvent),
                BackEventReader.INSTANCE.readSwipeEdge(backEvent)
        );
    }

    // Runs the null check before the delegating constructor reads the event.
    @RequiresApi(34)
    private static BackEvent checkedEvent(BackEvent backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
        return backEvent;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; this only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
