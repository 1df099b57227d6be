package com.vc.data.enums;

/** Conference kinds the server offers. */
public enum ConferenceType {
    UNKNOWN(-1),
    P2P(0),
    SYMMETRIC(1),
    ASYMMETRIC(2),
    ROLE(3);

    private final int value;

    ConferenceType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or UNKNOWN for an unknown one. */
    public static ConferenceType getType(int value) {
        for (ConferenceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
