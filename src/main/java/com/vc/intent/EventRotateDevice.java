package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventRotateDevice {
    private final int angle;

    public EventRotateDevice(int angle) {
        this.angle = angle;
    }
}
