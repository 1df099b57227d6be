package com.vc.data.enums;

/** A user's presence as the native side reports it (the numbers of PeerStatus). */
public enum UserStatus {
    INVALID(-1),
    LOGOFF(0),
    ONLINE(1),
    BUSY(2),
    PUBLIC(3),
    VIP_PUBLIC(4),
    MULTIHOST(5),
    UNDEFINED(6);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or UNDEFINED for an unknown one. */
    public static UserStatus getType(int value) {
        for (UserStatus type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
