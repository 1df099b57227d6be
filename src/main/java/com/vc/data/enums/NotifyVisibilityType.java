package com.vc.data.enums;

/** Where a notification shows (kept as notify_type in the history tables). */
public enum NotifyVisibilityType {
    NONE(0),
    APP(1),
    APP_AND_STATUS_BAR(2);

    private final int value;

    NotifyVisibilityType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
