package com.vc.data.enums;

/** The call screen's state. */
public enum CallState {
    IDLE,
    PLACE_CALL,
    RECEIVE_CALL,
    CONFERENCE
}
