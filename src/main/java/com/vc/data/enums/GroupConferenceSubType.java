package com.vc.data.enums;

import com.vc.app.App;

/** How the participants of a multistream conference see each other, as the native side numbers it. */
public enum GroupConferenceSubType {
    GCST_FULL(0),
    GCST_ALL_TO_OWNER(1),
    GCST_ROLE(2);

    private final int value;

    GroupConferenceSubType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The current conference's sub-type, or null when there is none. */
    public static GroupConferenceSubType getCurrentType() {
        int subType = App.getManagers().getAppLogic().getJniManager().GetConferenceSubType();
        for (GroupConferenceSubType type : values()) {
            if (type.value == subType) {
                return type;
            }
        }
        return null;
    }
}
