/*
 * Keeps ringtone and notification settings, four ints for sound type and vibration mode, in one
 * process-wide instance reached through getInstance. Only setRingtoneType announces a change, by
 * posting an event on the default EventBus; the other setters update their field silently.
 */
package com.vc.hwlib.audio.ringtone.model;

import de.greenrobot.event.EventBus;

public class RingtoneStorage {
    private int notificationSoundType;
    private int notificationVibrationMode;
    private int ringtoneType;
    private int vibrationMode;

    public int getNotificationSoundType() {
        return this.notificationSoundType;
    }

    public int getNotificationVibrationMode() {
        return this.notificationVibrationMode;
    }

    public int getRingtoneType() {
        return this.ringtoneType;
    }

    public int getVibrationMode() {
        return this.vibrationMode;
    }

    public void setNotificationSound(int soundType) {
        this.notificationSoundType = soundType;
    }

    public void setNotificationVibrationMode(int vibrationMode) {
        this.notificationVibrationMode = vibrationMode;
    }

    public void setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
        EventBus.getDefault().post(new RingtoneStorage());
    }

    public void setVibrationMode(int vibrationMode) {
        this.vibrationMode = vibrationMode;
    }

    private RingtoneStorage() {
    }

    public static RingtoneStorage getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM initializes Holder on first use of getInstance, so the single instance is created
     * lazily and only once, without explicit locking.
     */
    public static class Holder {
        static final RingtoneStorage INSTANCE = new RingtoneStorage();
    }


}
