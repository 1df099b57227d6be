/*
 * Each pattern method fetches the vibrator service and runs its pattern, repeating from the start
 * until stopVibrate cancels it. Without a vibrator service, nothing happens.
 */
package com.vc.hwlib.audio.ringtone.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.vc.app.App;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;

/** Vibrates for a ringing call with the pattern the user chose, repeating until stopped. */
public class RingtoneVibration implements IRingtoneVibration {
    /**
     * Times in milliseconds: no delay, vibrate 1000, pause 1000, then the pattern loops.
     */
    private static final long[] DEFAULT_PATTERN = {0, 1000, 1000};
    private static final long[] SHORT_PATTERN = {0, 300, 700};
    private static final long[] LONG_PATTERN = {0, 2000, 1000};

    private Vibrator vibrator() {
        return (Vibrator) App.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void vibrate(long[] pattern) {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            // A repeat index of 0 loops the whole pattern from its first entry.
            vibrator.vibrate(pattern, 0);
        }
    }

    @Override
    public void defaultVibration() {
        vibrate(DEFAULT_PATTERN);
    }

    @Override
    public void shortVibration() {
        vibrate(SHORT_PATTERN);
    }

    @Override
    public void longVibration() {
        vibrate(LONG_PATTERN);
    }

    @Override
    public void vibrateOnlyInTheSilentMode() {
        AudioManager audio = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate-only ringer modes get the default pattern; a normal ringer gets none.
        if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            defaultVibration();
        }
    }

    @Override
    public void stopVibrate() {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
