package com.vc.data.enums;

/** The SDK's run state; ManagersStorage keeps a set of managers per state. */
public enum AppState {
    INIT,
    NORMAL,
    BGSLEEP,
    SUSPENDED,
    CRASH_REPORT,
    PUSH_ONLY
}
