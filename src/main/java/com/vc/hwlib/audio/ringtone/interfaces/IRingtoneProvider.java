package com.vc.hwlib.audio.ringtone.interfaces;

import androidx.lifecycle.LiveData;

/**
 * Both methods return an androidx.lifecycle LiveData.
 */
public interface IRingtoneProvider {
    LiveData provideDefaultMelodies();

    LiveData provideDefaultNotificationSounds();
}
