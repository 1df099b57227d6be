/*
 * Base for wake-lock helpers: subclasses create the proximity lock, and the shared acquire and
 * release methods ignore null locks and act only when the held state allows.
 */
package com.vc.hwlib.wake_lock;

import android.os.PowerManager;

abstract class PowerLockAbs {
    /**
     * Дефолтное время, на которое можно захватить
     */
    private static final long DEFAULT_WAKE_LOCK_TIME_OUT = (60 * 10) * 1000;

    public PowerLockAbs() {}

    public abstract PowerManager.WakeLock getProximityWakeLock();

    public void acquireLock(PowerManager.WakeLock proximityScreenOffLock) {
        if (proximityScreenOffLock != null && !proximityScreenOffLock.isHeld()) {
            proximityScreenOffLock.acquire(DEFAULT_WAKE_LOCK_TIME_OUT);
        }
    }

    public void releaseLock(PowerManager.WakeLock proximityScreenOffLock) {
        if (proximityScreenOffLock != null && proximityScreenOffLock.isHeld()) {
            proximityScreenOffLock.release();
        }
    }
}
