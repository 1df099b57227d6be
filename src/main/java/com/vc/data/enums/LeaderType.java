package com.vc.data.enums;

/** A conference participant's leading rights. */
public enum LeaderType {
    LT_COMMON(0),
    LT_OWNER(1),
    LT_MODERATOR(2),
    LT_OPERATOR(3);

    private final int value;

    LeaderType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or LT_COMMON for an unknown one. */
    public static LeaderType getLeaderTypeByIndex(int value) {
        for (LeaderType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return LT_COMMON;
    }
}
