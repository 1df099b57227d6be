package com.vc.hwlib.audio.ringtone.interfaces;

/** The vibration patterns a ringing call may use. */
public interface IRingtoneVibration {
    void defaultVibration();

    void shortVibration();

    void longVibration();

    void vibrateOnlyInTheSilentMode();

    void stopVibrate();
}
