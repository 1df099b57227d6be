/*
 * Acts as an ICheckNetworkHelper whose every network call reports itself to
 * ManagersStorage.wrongStateNotify and then returns a neutral value: false, an empty name or null.
 * A connectivity broadcast that calls refreshConnectionInfo therefore triggers that report instead
 * of a refresh. The lifecycle methods and isRunning do not report. One shared instance is reached
 * through getInstance.
 */
package com.vc.security;

import com.vc.interfaces.ICheckNetworkHelper;

import unnamed.RunningStateChecker;

public class CheckNetworkHelperFake implements ICheckNetworkHelper {
    public static CheckNetworkHelperFake getInstance() {
        return CheckNetworkHelperFake.SingletonHolder.HOLDER_INSTANCE;
    }

    public static class SingletonHolder {
        public static final CheckNetworkHelperFake HOLDER_INSTANCE = new CheckNetworkHelperFake();

        private SingletonHolder() {
        }
    }

    @Override
    public boolean isInInet() {
        wrongState();
        // The report is made first, then the check answers that there is no internet connection.
        return false;
    }

    @Override
    public void sendCheckInetIntent() {
        wrongState();
    }

    @Override
    public void refreshConnectionInfo(boolean force) {
        wrongState();
    }

    @Override
    public String getAvailableNetworkName() {
        wrongState();
        // An empty name is returned rather than null.
        return "";
    }

    @Override
    public void setSdk(boolean isRunning) {
        wrongState();
    }

    @Override
    public void stopJniTransport() {
        wrongState();
    }
    
    @Override
    public String[] getDNSServersList() {
        wrongState();
        // Null is returned rather than an empty array.
        return null;
    }

    @Override
    public void resetSdk() {
        wrongState();
    }

    @Override
    public void resetStates() {
        wrongState();
    }

    /**
     * Every network method funnels through here, so ManagersStorage receives this instance on each
     * call.
     */
    private void wrongState() {
        ManagersStorage.wrongStateNotify(this);
    }

    @Override
    public boolean isRunning() {
        // isRunning is left out of the reporting path and asks RunningStateChecker.
        return RunningStateChecker.check(this);
    }

    @Override
    public void configureManager() {
        // do nothing
    }

    @Override
    public void startManager() {
        // do nothing
    }

    @Override
    public void stopManager() {
        // do nothing
    }
}
