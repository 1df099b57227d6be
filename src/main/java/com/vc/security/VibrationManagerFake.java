/*
 * Supplies one shared IVibrationManager whose lifecycle and vibration calls do nothing. Only
 * isRunning does any work, and it delegates to RunningStateChecker with this instance.
 */
package com.vc.security;

import com.vc.interfaces.IVibrationManager;

import unnamed.RunningStateChecker;

public class VibrationManagerFake implements IVibrationManager {

    public static class SingletonHolder {
        public static final VibrationManagerFake HOLDER_INSTANCE = new VibrationManagerFake();

        private SingletonHolder() {
        }
    }

    public static VibrationManagerFake getInstance() {
        return VibrationManagerFake.SingletonHolder.HOLDER_INSTANCE;
    }

    @Override
    public void configureManager() {

    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    public boolean isRunning() {
        // The answer comes from RunningStateChecker given this object, because startManager and
        // stopManager record no state.
        return RunningStateChecker.isRunning(this);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void vibrate(VibrationType vibrationType) {

    }

    @Override
    public void stopVibrate() {

    }
}
