package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventExpertMode {
    private final boolean enable;

    public EventExpertMode(boolean enable) {
        this.enable = enable;
    }
}
