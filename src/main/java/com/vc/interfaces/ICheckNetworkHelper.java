package com.vc.interfaces;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface ICheckNetworkHelper extends IManagers {
    String getAvailableNetworkName();
    String[] getDNSServersList();
    boolean isInInet();
    void refreshConnectionInfo(boolean force);
    void resetSdk();
    void resetStates();
    void sendCheckInetIntent();
    void setSdk(boolean isRunning);
    void stopJniTransport();
}
