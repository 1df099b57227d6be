/*
 * Holds one peer's membership in a conference: its peer id, conference SID, role and leader type.
 * A new participant has the common role and leader type and is off the podium until setInfo or the
 * setters change this. The is* checks derive rank from the leader type, and podium presence from
 * the role plus a flag.
 */
package com.vc.model;

import com.vc.data.enums.LeaderType;
import com.vc.data.enums.ParticipantRole;

public class Participant {
    private String mPeerId;
    private String mConferenceSID;
    private ParticipantRole mRole;
    private LeaderType mLeaderType;
    private boolean flagOnPodium;

    public Participant(String peerId, String conferenceSID) {
        mPeerId = peerId;
        mConferenceSID = conferenceSID;

        flagOnPodium = false;
        mRole = ParticipantRole.PR_COMMON;
        mLeaderType = LeaderType.LT_COMMON;
    }

    public boolean isModerator() {
        return mLeaderType == LeaderType.LT_MODERATOR;
    }

    public boolean isOnPodium() {
        // && binds tighter than ||, so the podium and reporter roles always count, and a leader
        // counts only when flagOnPodium is set.
        return  mRole == ParticipantRole.PR_PODIUM
                || mRole == ParticipantRole.PR_REPORTER
                || mRole == ParticipantRole.PR_LEADER && flagOnPodium;
    }

    public boolean isOperator() {
        return mLeaderType == LeaderType.LT_OPERATOR;
    }

    public boolean isOwner() {
        return mLeaderType == LeaderType.LT_OWNER;
    }

    /**
     * Integer indices are mapped through each enum's own lookup; the flag affects only the leader
     * role in isOnPodium.
     */
    public void setInfo(int role, int leaderType, boolean flagOnPodium) {
        mRole = ParticipantRole.getRoleByIndex(role);
        mLeaderType = LeaderType.getLeaderTypeByIndex(leaderType);
        this.flagOnPodium = flagOnPodium;
    }

    public String getConferenceSID() {
        return mConferenceSID;
    }

    public LeaderType getLeaderType() {
        return mLeaderType;
    }

    public String getPeerId() {
        return mPeerId;
    }

    public ParticipantRole getRole() {
        return mRole;
    }

    public void setLeaderType(LeaderType leaderType) {
        mLeaderType = leaderType;
    }

    public void setRole(ParticipantRole role) {
        mRole = role;
    }
}
