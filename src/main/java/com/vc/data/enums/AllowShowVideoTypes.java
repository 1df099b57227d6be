/*
 * Stores the video-display choice as a fixed int code and converts codes back, using ASK as the
 * fallback.
 */
package com.vc.data.enums;

public enum AllowShowVideoTypes {

    ASK(0),
    ALWAYS(1),
    NEVER(2);

    private int value;

    private AllowShowVideoTypes(int n) {
        value = n;
    }

    public static AllowShowVideoTypes getType(int n) {
        for (AllowShowVideoTypes type : AllowShowVideoTypes.values()) {
            if (type.toInt() == n) {
                return type;
            }
        }
        return ASK;
    }

    @Override
    public String toString() {
        // Gives the code rather than the constant name, e.g. "2" for NEVER.
        return String.valueOf(value);
    }

    public int toInt() {
        return value;
    }
}
