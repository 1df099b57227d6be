package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventPeerStatusUpdated {
    private final String peerId;

    public EventPeerStatusUpdated(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
