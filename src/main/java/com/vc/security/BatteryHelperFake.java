/*
 * Acts as an IBatteryHelper that always reports the default battery state and ignores the updates
 * sent to it, so battery broadcasts have no effect while it is installed. One shared instance is
 * reached through getInstance, and only isRunning consults RunningStateChecker.
 */
package com.vc.security;

import android.os.Bundle;

import com.vc.hwlib.BatteryHelper;
import com.vc.interfaces.IBatteryHelper;

import unnamed.RunningStateChecker;

public class BatteryHelperFake implements IBatteryHelper {
    public static IBatteryHelper getInstance() {
        return BatteryHelperFake.SingletonHolder.HOLDER_INSTANCE;
    }

    public static class SingletonHolder {
        /**
         * The holder's field is typed as the interface, so callers see only IBatteryHelper.
         */
        public static final IBatteryHelper HOLDER_INSTANCE = new BatteryHelperFake();

        private SingletonHolder() {
        }
    }

    @Override
    public BatteryHelper.BatteryState getState() {
        // The same default state is returned whatever update has received.
        return BatteryHelper.BatteryState.DEFAULT_STATE;
    }

    @Override
    public void update(Bundle extras) {
    }

    @Override
    public boolean isRunning() {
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

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
