package com.vc.interfaces.observer;

/** Told each time an audio channel's period passes. */
public interface OnPeriodicEventListener {
    void onPeriodicNotification();
}
