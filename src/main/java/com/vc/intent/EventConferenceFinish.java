package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventConferenceFinish {
    private final int duration;

    public EventConferenceFinish(int duration) {
        this.duration = duration;
    }
}
