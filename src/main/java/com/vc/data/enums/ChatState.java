package com.vc.data.enums;

/** The chat's state. */
public enum ChatState {
    IDLE
}
