package com.vc.data.enums;

import com.vc.app.App;

/** The kind of the current conference, as the native side numbers it. */
public enum JniConferenceType {
    CT_PRIVATE(0),
    CT_MULTISTREAM(1);

    private final int value;

    JniConferenceType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /** The current conference's kind, or null when there is none. */
    public static JniConferenceType getCurrentType() {
        int type = App.getManagers().getAppLogic().getJniManager().GetConferenceType();
        for (JniConferenceType jniType : values()) {
            if (jniType.value == type) {
                return jniType;
            }
        }
        return null;
    }
}
