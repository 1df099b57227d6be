package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventPictureUpdated {
    private final String peerId;

    public EventPictureUpdated(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
