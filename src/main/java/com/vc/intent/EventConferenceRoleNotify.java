package com.vc.intent;

/** Posted on the SDK's event bus when a participant's conference role changes. */
public class EventConferenceRoleNotify {
    private String peerId;
    private int role;

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
