/*
 * Carries one connection event plus an integer error code on the event bus. Both are fixed at
 * construction, and only the event has a getter, so subscribers here can read the event kind but
 * not the code.
 */
package com.vc.intent;

import com.vc.data.enums.ConnectionEvents;

/** Posted on the SDK's event bus. */
public class EventServerConnectionStateChanged {
    private final ConnectionEvents connectEvent;
    private final int error;

    public EventServerConnectionStateChanged(ConnectionEvents connectEvent, int error) {
        this.connectEvent = connectEvent;
        this.error = error;
    }

    public ConnectionEvents getConnectEvent() {
        return connectEvent;
    }
}
