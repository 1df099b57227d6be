package com.vc.data.enums;

/** Kinds of a peer's phone numbers. */
public enum PhoneType {
    OTHER(0),
    MOBILE(1),
    HOME(2),
    WORK(3);

    private final int value;

    PhoneType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or OTHER for an unknown one. */
    public static PhoneType toType(int value) {
        for (PhoneType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}
