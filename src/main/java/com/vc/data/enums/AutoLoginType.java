package com.vc.data.enums;

/** How the native side logs in again by itself. */
public enum AutoLoginType {
    NONE(0),
    COOKIE(1);

    private final int value;

    AutoLoginType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or NONE for an unknown one. */
    public static AutoLoginType getType(int value) {
        for (AutoLoginType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
