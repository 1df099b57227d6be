package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventPeerRemoved {
    private final String peerId;

    public EventPeerRemoved(String peerId) {
        this.peerId = peerId;
    }
}
