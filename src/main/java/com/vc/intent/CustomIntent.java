/*
 * String constants for the SDK's intent actions and extras, all built on one prefix so each name
 * sits in the SDK's own namespace; the class holds no state and can't be instantiated.
 */
package com.vc.intent;

/** The SDK's own intent actions and extras. */
public final class CustomIntent {
    /**
     * Example: ACTION_OPEN_CONTACT_TAB becomes com.vc.intent.OPEN_CONTACT_TAB.
     */
    private static final String PREFIX = "com.vc.intent.";

    public static final String ACTION_START_SERVICE_FOREGROUND = PREFIX + "START_SERVICE_FOREGROUND";
    public static final String ACTION_START_SERVICE_BACKGROUND = PREFIX + "START_SERVICE_BACKGROUND";
    public static final String ACTION_OPEN_CONTACT_TAB = PREFIX + "OPEN_CONTACT_TAB";
    public static final String ACTION_CLEAR_CALL_NOTIFICATION_ROW = PREFIX + "CLEAR_CALL_NOTIFICATION_ROW";
    public static final String ACTION_CLEAR_CHAT_NOTIFICATION_ROW = PREFIX + "CLEAR_CHAT_NOTIFICATION_ROW";
    public static final String ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW = PREFIX + "CLEAR_NEW_CONTACT_NOTIFICATION_ROW";

    /**
     * Extra keys use the same prefix; only the suffix tells them apart from actions.
     */
    public static final String CALL_TYPE_EXTRA = PREFIX + "CALL_TYPE";
    public static final String IS_CAMERA_AVAILABLE_TYPE_EXTRA = PREFIX + "IS_CAMERA_AVAILABLE";
    public static final String EXTRA_PEER_ID = PREFIX + "PEER_ID";
    public static final String EXTRA_CHAT_ID = PREFIX + "CHAT_ID";
    public static final String EXTRA_NOTIFICATION = PREFIX + "NOTIFICATION";
    public static final String EXTRA_SCHEME_SPECIFIC_PART = PREFIX + "SCHEME_SPECIFIC_PART";
    public static final String EXTRA_WAIT_CALL_TIME = PREFIX + "WAIT_CALL_TIME";

    private CustomIntent() {
    }
}
