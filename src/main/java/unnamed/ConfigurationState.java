/*
 * Carries whether picture-in-picture mode is on, and optionally the new Configuration that came
 * with the change.
 */
package unnamed;

import android.content.res.Configuration;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationState {
    public final boolean inPictureInPictureMode;
    /**
     * Stays null when built with the one-argument constructor; the two-argument constructor
     * rejects null.
     */
    public Configuration newConfig;

    public ConfigurationState(boolean inPictureInPictureMode) {
        this.inPictureInPictureMode = inPictureInPictureMode;
    }

    public final boolean getInPictureInPictureMode() {
        return this.inPictureInPictureMode;
    }

    public ConfigurationState(boolean inPictureInPictureMode, Configuration newConfig) {
        this(inPictureInPictureMode);
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        this.newConfig = newConfig;
    }
}
