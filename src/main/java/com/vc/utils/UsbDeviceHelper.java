package com.vc.utils;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/** USB device kinds. */
public final class UsbDeviceHelper {
    private UsbDeviceHelper() {
    }

    /** Whether the device is a camera: it or one of its interfaces is of the video class. */
    public static boolean defineWhetherVideoDevice(UsbDevice device) {
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                return true;
            }
        }
        return false;
    }
}
