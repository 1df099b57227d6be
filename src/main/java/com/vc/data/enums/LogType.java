package com.vc.data.enums;

/** Log priorities, as android.util.Log numbers them. */
public enum LogType {
    ANDROID_LOG_DEBUG(3),
    ANDROID_LOG_ERROR(6);

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
