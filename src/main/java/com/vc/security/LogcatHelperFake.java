/*
 * Stands in for the log-capture manager while the real one is not running. Every lifecycle and
 * logging call returns without doing anything, and the running check is passed to
 * RunningStateChecker. One shared instance lives in the nested holder class and is created when
 * that holder is first loaded.
 */
package com.vc.security;

import com.vc.interfaces.ILogcat;

import unnamed.RunningStateChecker;

public class LogcatHelperFake implements ILogcat {

    public static LogcatHelperFake getInstance() {
        return LogcatHelperFake.SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public void configureManager() {

    }

    @Override
    public void prepareNewLogFile() {

    }

    @Override
    public void start(String version) {

    }

    @Override
    public void startManager() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.isRunning(this);
    }

    public static class SingletonHolder {
        public static final LogcatHelperFake HOLDER_INSTANCE = new LogcatHelperFake();

        private SingletonHolder() {

        }
    }
}
