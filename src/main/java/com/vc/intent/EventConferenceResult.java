package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventConferenceResult {
    private final int status;

    public EventConferenceResult(int status) {
        this.status = status;
    }
}
