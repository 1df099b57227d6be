/*
 * Carries a room id and a display name, set once in the constructor.
 */
package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventConferenceJoinReceived {
    private final String roomUuid;
    private final String displayName;

    public EventConferenceJoinReceived(String roomUuid, String displayName) {
        this.roomUuid = roomUuid;
        this.displayName = displayName;
    }
}
