package com.vc.data.enums;

/** The client's login state as the UI sees it. */
public enum AppLoginState {
    NOT_COMPLETED,
    IN_PROCESS,
    LOGGED_IN
}
