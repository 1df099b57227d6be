/*
 * Singleton that acquires and releases Wi-Fi locks handed in by callers, plus one proximity
 * screen-off wake lock that it owns. The proximity lock is created on the first acquire and then
 * reused. Acquire and release each check isHeld first, so a repeated acquire or release is skipped
 * instead of stacking.
 */
package com.vc.hwlib.wake_lock;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.vc.app.App;

/**
 * Класс для захвата и возврата wake locks
 */
@SuppressWarnings("deprecation")
public class PowerLock extends PowerLockAbs {
    private static final boolean PRINT_LOG = false;

    public static final String TAG = PowerLock.class.getSimpleName();
    private static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 0x00000020; // Значение PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK

    private PowerManager.WakeLock mProximityLock;

    public static PowerLock getInstance(){
        return PowerLockHolder.HOLDER_INSTANCE;
    }

    public void lockWifi(WifiManager.WifiLock wifiLock) {
        log("Try lock Wifi");
        // Only a lock that is not already held is acquired, and unlockWifi mirrors this check, so
        // repeated calls do not stack acquisitions.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
            log("Wifi Locked");
        }
    }

    public void acquireProximityScreenOffLock() {
        // If the power service is unavailable the lock stays null, acquireLock does nothing, and
        // the next call tries to create it again.
        if (mProximityLock == null)
            mProximityLock = getProximityWakeLock();
        acquireLock(mProximityLock);
    }

    @Override
    public PowerManager.WakeLock getProximityWakeLock() {
        PowerManager mgr = (PowerManager) App.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (mgr != null)
            return mgr.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, PowerLock.TAG);
        return null;
    }

    public void releaseProximityScreenOffLock() {
        // There is nothing to release if no acquire ever created the lock.
        if (mProximityLock == null) {
            return;
        }
        releaseLock(mProximityLock);

    }

    public void unlockWifi(WifiManager.WifiLock wifiLock) {
        log("Try unlock Wifi");
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            log("Wifi unlocked");
        }
    }

    private PowerLock(){}

    private void log(String msg) {
    }

    public static class PowerLockHolder {
        private static final PowerLock HOLDER_INSTANCE = new PowerLock();   // Будет создан при первом обращении

        private PowerLockHolder() {}
    }
}
