package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventPeerListUpdated {
    private final String peerId;

    public EventPeerListUpdated(String peerId) {
        this.peerId = peerId;
    }
}
