package com.vc.model;

/** Whether a login started by another app (a deep link) waits for it; none does in this build. */
public class ExternalInitiatedLoginStateHolder {
    public boolean isWaitForExternalApp() {
        return false;
    }
}
