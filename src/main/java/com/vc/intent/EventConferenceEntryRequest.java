package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventConferenceEntryRequest {
    private final String peerId;

    public EventConferenceEntryRequest(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
