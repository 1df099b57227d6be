/*
 * Keeps the last call state that the telephony framework reports, in a single shared instance, so
 * other code can ask whether the phone is idle. The listener only records the state, and
 * resetToIdle lets callers clear it.
 */
package com.vc.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** Follows the phone's own calls, so that a conference knows when the phone rings or talks. */
public final class PhoneStateChangeHandler extends PhoneStateListener {
    private static final PhoneStateChangeHandler INSTANCE = new PhoneStateChangeHandler();

    /**
     * Volatile because the telephony callback writes it while other threads read it. It starts
     * idle, so before any report the phone counts as free.
     */
    private volatile int callState = TelephonyManager.CALL_STATE_IDLE;

    private PhoneStateChangeHandler() {
    }

    public static PhoneStateChangeHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // The phone number is ignored; only the state is kept.
        callState = state;
    }

    public boolean isCallStateIdle() {
        return callState == TelephonyManager.CALL_STATE_IDLE;
    }

    public void resetToIdle() {
        callState = TelephonyManager.CALL_STATE_IDLE;
    }
}
