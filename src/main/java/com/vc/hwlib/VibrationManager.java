/*
 * Drives the device vibrator for incoming rings through a lazily created singleton. Each call
 * looks up the system Vibrator from the application context and cancels whatever is playing, and
 * for the RING type it starts a pattern that repeats until stopVibrate cancels it.
 */
package com.vc.hwlib;

import android.content.Context;
import android.os.Vibrator;

import com.vc.app.App;
import com.vc.interfaces.IVibrationManager;

import unnamed.RunningStateChecker;

public class VibrationManager implements IVibrationManager {

    /**
     * Milliseconds alternating wait and buzz: start at once, buzz 1300, pause 600, buzz 1300.
     */
    private static final long RING_VIBRATE_PATTERN[] = new long[]{
            0, 1300,
            600, 1300};


    //Singleton init on demand holder
    public static class SingletonHolder {
        public static final VibrationManager HOLDER_INSTANCE = new VibrationManager();

        private SingletonHolder() {
        }
    }

    public static VibrationManager getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    private Vibrator getVibrator() {
        Context context = App.getAppContext();
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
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
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.isRunning(this);
    }

    @Override
    public void stopVibrate() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public void vibrate(VibrationType type) {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            // Cancelling first makes a new request replace the current pattern; types other than
            // RING only stop vibration.
            vibrator.cancel();
            switch (type) {
                case RING:
                    // Repeat index 2 loops the pause-and-buzz pair indefinitely.
                    vibrator.vibrate(RING_VIBRATE_PATTERN, 2);
            }
        }
    }
}
