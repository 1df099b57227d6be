package com.vc.data.enums;

/** A participant's role in a role conference. */
public enum ParticipantRole {
    PR_COMMON(0),
    PR_LEADER(1),
    PR_PODIUM(2),
    PR_REPORTER(3),
    PR_REMARK(4),
    PR_EQUAL(5);

    private final int value;

    ParticipantRole(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or PR_COMMON for an unknown one. */
    public static ParticipantRole getRoleByIndex(int value) {
        for (ParticipantRole type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PR_COMMON;
    }
}
