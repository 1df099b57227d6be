package com.vc.security;

import com.vc.app.App;

/** Disconnects from the server while the device dozes and connects again when it wakes. */
public final class DozeModeManager {
    private static final DozeModeManager INSTANCE = new DozeModeManager();

    private DozeModeManager() {
    }

    public static DozeModeManager getInstance() {
        return INSTANCE;
    }

    public void processIdleState() {
        App.getManagers().getAppLogic().getJniManager().DisconnectServer();
    }

    public void processReturnFromIdle() {
        App.getManagers().getAppLogic().getJniManager().ConnectLast();
    }
}
