package com.vc.interfaces;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IVibrationManager extends IManagers {
    void stopVibrate();
    void vibrate(VibrationType vibrationType);

    /** What a vibration tells: a ringing call, or the expert and centring modes a peer switched. */
    enum VibrationType {
        RING,
        EXPERT_MODE_ON,
        EXPERT_MODE_OFF,
        CENTRATE_MODE
    }
}
