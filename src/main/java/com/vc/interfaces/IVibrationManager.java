package com.vc.interfaces;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IVibrationManager extends IManagers {
    void stopVibrate();
    void vibrate(VibrationType vibrationType);
}
