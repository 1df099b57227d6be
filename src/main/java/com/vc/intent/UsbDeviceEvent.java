package com.vc.intent;

/** Posted on the SDK's event bus when a USB device is attached (true) or detached (false). */
public class UsbDeviceEvent {
    private final boolean attached;

    public UsbDeviceEvent(boolean attached) {
        this.attached = attached;
    }
}
