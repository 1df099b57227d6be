/*
 * Carries a participant id and the role offered to it, both set once in the constructor.
 */
package com.vc.intent;

import com.vc.data.enums.ParticipantRole;

/** Posted on the SDK's event bus. */
public class EventConferenceRoleOffer {
    private final String participantId;
    private final ParticipantRole offeredRole;

    public EventConferenceRoleOffer(String participantId, ParticipantRole offeredRole) {
        this.participantId = participantId;
        this.offeredRole = offeredRole;
    }
}
