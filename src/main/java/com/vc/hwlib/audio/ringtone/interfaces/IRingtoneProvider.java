package com.vc.hwlib.audio.ringtone.interfaces;

import androidx.lifecycle.n;

/**
 * Both methods return the n type from androidx.lifecycle.
 */
public interface IRingtoneProvider {
    n provideDefaultMelodies();

    n provideDefaultNotificationSounds();
}
