package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventOnPodiumInvitationResult {
    private final int answer;

    public EventOnPodiumInvitationResult(int answer) {
        this.answer = answer;
    }
}
