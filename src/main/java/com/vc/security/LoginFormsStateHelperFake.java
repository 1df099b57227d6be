/*
 * Placeholder for the login-form state helper while the real one is stopped. It keeps no state,
 * ignores resets and server selection, and treats every lifecycle call as a no-op.
 */
package com.vc.security;

import com.vc.interfaces.ILoginFormsStateHelper;
import com.vc.model.LoginFormsStateHelper;

import unnamed.RunningStateChecker;

public class LoginFormsStateHelperFake implements ILoginFormsStateHelper {

    public static LoginFormsStateHelperFake getInstance() {
        return LoginFormsStateHelperFake.SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public void configureManager() {

    }

    @Override
    public LoginFormsStateHelper.LogginFormsStates getState() {
        // Always reports IDLE, so a caller reading the state from this placeholder gets the same
        // value whatever it set before, including a prior setSelectServer call.
        return LoginFormsStateHelper.LogginFormsStates.IDLE;
    }

    @Override
    public void resetFormStates() {

    }

    @Override
    public void setSelectServer(boolean isServerSelected) {

    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.isRunning(this);
    }

    public static class SingletonHolder {
        public static final LoginFormsStateHelperFake HOLDER_INSTANCE = new LoginFormsStateHelperFake();

        private SingletonHolder() {

        }
    }
}
