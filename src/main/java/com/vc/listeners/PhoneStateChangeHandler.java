package com.vc.listeners;

/** Follows the phone's own calls (ConferenceManager holds it); nothing is asked of it in this build. */
public final class PhoneStateChangeHandler {
    private static final PhoneStateChangeHandler INSTANCE = new PhoneStateChangeHandler();

    private PhoneStateChangeHandler() {
    }

    public static PhoneStateChangeHandler getInstance() {
        return INSTANCE;
    }
}
