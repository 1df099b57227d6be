/*
 * Pairs each call-history row kind with a fixed int that toInt returns; UNKNOWN is 0.
 */
package com.vc.data.enums;

/** The kinds of call-history rows. */
public enum CallTypes {
    UNKNOWN(0),
    DEFAULT_INCOMING_CALL(1),
    DEFAULT_OUTGOING_CALL(2),
    DEFAULT_MISSED_CALL(3);

    private final int value;

    CallTypes(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
