/*
 * An immutable event naming a peer and a participant role; both are set once in the constructor.
 */
package com.vc.intent;

import com.vc.data.enums.ParticipantRole;

/** Posted on the SDK's event bus. */
public class EventConferenceChangeRoleRequest {
    private final String peerId;
    private final ParticipantRole role;

    public EventConferenceChangeRoleRequest(String peerId, ParticipantRole role) {
        this.peerId = peerId;
        this.role = role;
    }

    public String getPeerId() {
        return peerId;
    }

    public ParticipantRole getRole() {
        return role;
    }
}
