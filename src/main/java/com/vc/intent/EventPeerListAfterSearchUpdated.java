package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventPeerListAfterSearchUpdated {
    private final boolean waitProperties;

    public EventPeerListAfterSearchUpdated(boolean waitProperties) {
        this.waitProperties = waitProperties;
    }
}
