package com.vc.data.enums;

/** Where the client connects: the online service or a server of its own. */
public enum ServerType {
    ONLINE_SERVICE(0),
    CUSTOM_SERVER(1);

    private final int value;

    ServerType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The constant of this number, or CUSTOM_SERVER for an unknown one. */
    public static ServerType getType(int value) {
        for (ServerType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return CUSTOM_SERVER;
    }
}
