/*
 * Uses the same code-map scheme for audio output devices. getType also screens out negative codes
 * before the lookup. getInputDevice gives the paired input for headsets and HDMI, and NONEXISTENT
 * for every other output.
 */
package com.vc.data.enums;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum AudioOutDevice {
    QUIET_SPEAKER(1),
    SPEAKERPHONE(2),
    BLUETOOTH_HEADPHONES(8),
    /**
     * The headphone entries BLUETOOTH_HEADPHONES (8) and WIRED_HEADPHONES (4) keep the default
     * getInputDevice, so unlike the headsets they have no paired input.
     */
    BLUETOOTH_HEADSET(7) {
        @Override
        public AudioInDeviceType getInputDevice() {
            return AudioInDeviceType.BLUETOOTH_HEADSET;
        }
    },
    WIRED_HEADPHONES(4),
    WIRED_HEADSET(3){
        @Override
        public AudioInDeviceType getInputDevice() {
            return AudioInDeviceType.WIRED_HEADSET;
        }

    },
    MIRACAST(100),
    TYPE_USB_ACCESSORY(12),
    TYPE_USB_DEVICE(11),
    TYPE_TELEPHONY(18),
    TYPE_AUX_LINE(19),
    TYPE_HDMI(9) {
        @Override
        public AudioInDeviceType getInputDevice() {
            // HDMI (9) pairs with the HDMI ARC input (10), whose getOutputDevice returns TYPE_HDMI
            // again, so the pairing round-trips.
            return AudioInDeviceType.TYPE_HDMI_ARC;
        }
    },
    TYPE_IP(20),
    TYPE_FM(14),
    TYPE_BUS(21),
    TYPE_DOCK(13),
    TYPE_LINE_DIGITAL(6),
    TYPE_LINE_ANALOG(5),

    // some custom type
    USB_CAM(101),
    TYPE_USB_HEADSET(22) {
        @Override
        public AudioInDeviceType getInputDevice() {
            return AudioInDeviceType.TYPE_USB_HEADSET;
        }
    },

    TYPE_UNKNOWN(0),
    NONEXISTENT(200);

    private int value;

    private AudioOutDevice(int n) {
        value = n;
        // Registers through Holder for the same reason as AudioInDeviceType: the constructor
        // cannot use a static map declared directly on this enum.
        AudioOutDevice.Holder.valueMap.put(n, this);
    }

    /**
     * A negative code gives TYPE_UNKNOWN without logging, and any other code goes through find. So
     * getType(-1) is TYPE_UNKNOWN, but getType(55) logs an error and is NONEXISTENT.
     */
    public static AudioOutDevice getType(int n) {
        if (n < 0)
            return TYPE_UNKNOWN;

        return find(n);
    }

    public static AudioOutDevice find(int key) {
        AudioOutDevice type = Holder.valueMap.get(key);

        if (type == null) {
            Log.e("AudioOutDevice", "Unsupported type " + key);
            return NONEXISTENT;
        }

        return type;
    }

    public int toInt() {
        return value;
    }

    public AudioInDeviceType getInputDevice() {
        return AudioInDeviceType.NONEXISTENT;
    }


    public static class Holder {
        @SuppressLint("UseSparseArrays")
        static Map<Integer, AudioOutDevice> valueMap = new HashMap<Integer, AudioOutDevice>();

        private Holder() {}
    }
}
