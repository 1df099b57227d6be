package com.vc.data.enums;

/** A peer's presence as the native side reports it. */
public enum PeerStatus {
    INVALID(-1),
    LOGOFF(0),
    ONLINE(1),
    BUSY(2),
    PUBLIC(3),
    VIP_PUBLIC(4),
    MULTIHOST(5),
    UNDEFINED(6);

    private final int value;

    PeerStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or UNDEFINED for an unknown one. */
    public static PeerStatus getType(int value) {
        for (PeerStatus type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNDEFINED;
    }
}
