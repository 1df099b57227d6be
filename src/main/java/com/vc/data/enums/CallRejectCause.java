package com.vc.data.enums;

/** Why a call was not taken. */
public enum CallRejectCause {
    JOIN_OK(0),
    REJECTED_BY_PARTICIPANT(1),
    REJECTED_BY_TIMEOUT(2);

    private final int value;

    CallRejectCause(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or the given one for an unknown number. */
    public static CallRejectCause fromInt(int value, CallRejectCause otherwise) {
        for (CallRejectCause type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return otherwise;
    }
}
