package com.vc.data.enums;

/** The native side's answer to creating or joining a conference. */
public final class JniConferenceCreatedResult {
    private JniConferenceCreatedResult() {
    }

    public enum Values {
        CONFERENCE_CREATED_OK(0),
        CONFERENCE_NOT_FOUND(1),
        CONFERENCE_ERROR(2);

        private final int value;

        Values(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }

        /** The constant of this number, or CONFERENCE_ERROR for an unknown one. */
        public static Values getType(int value) {
            for (Values type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return CONFERENCE_ERROR;
        }
    }
}
