/*
 * Carries the new and old state; the constructor takes the new state first, so callers must keep
 * that order.
 */
package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventFSMStateChanged {
    private final int newState;
    private final int oldState;

    public EventFSMStateChanged(int newState, int oldState) {
        this.newState = newState;
        this.oldState = oldState;
    }

    public int getNewState() {
        return newState;
    }

    public int getOldState() {
        return oldState;
    }
}
