/*
 * Holds the current login form state in a volatile field. The boolean setter maps true to
 * SELECT_SERVER and false to IDLE. Of the manager lifecycle methods, only startManager does work,
 * resetting the state to IDLE, and isRunning is left to RunningStateChecker.
 */
package com.vc.model;

import com.vc.interfaces.ILoginFormsStateHelper;

import unnamed.RunningStateChecker;

/** Which login form the user is at: none, or the server's choice. */
public class LoginFormsStateHelper implements ILoginFormsStateHelper {
    public enum LogginFormsStates {
        IDLE,
        SELECT_SERVER
    }

    /**
     * Volatile so a state set on one thread is seen by readers on another.
     */
    private volatile LogginFormsStates state = LogginFormsStates.IDLE;

    @Override
    public LogginFormsStates getState() {
        return state;
    }

    @Override
    public void resetFormStates() {
        state = LogginFormsStates.IDLE;
    }

    @Override
    public void setSelectServer(boolean isServerSelected) {
        // Passing false leaves the server choice and returns to IDLE.
        state = isServerSelected ? LogginFormsStates.SELECT_SERVER : LogginFormsStates.IDLE;
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
        resetFormStates();
    }

    @Override
    public void stopManager() {
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.check(this);
    }
}
