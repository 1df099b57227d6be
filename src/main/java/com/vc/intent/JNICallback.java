package com.vc.intent;

/** Events that the native side's state changes post on the SDK's event bus. */
public final class JNICallback {
    private JNICallback() {
    }

    public static class GoogleCastEvent {
        private final boolean enabled;

        public GoogleCastEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class ScreenSharingEvent {
        private final boolean enabled;

        public ScreenSharingEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
