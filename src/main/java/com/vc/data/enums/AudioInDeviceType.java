/*
 * Maps integer codes to kinds of audio input device. Each constant's constructor records it in a
 * shared code-to-constant map, and find reads that map. Some inputs also name the AudioOutDevice
 * they pair with. Unknown codes resolve to NONEXISTENT rather than null.
 */
package com.vc.data.enums;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum AudioInDeviceType {
    /**
     * Only this, WIRED_HEADSET, TYPE_USB_HEADSET and TYPE_HDMI_ARC override getOutputDevice.
     * TYPE_HDMI_ARC (10) pairs with output TYPE_HDMI (9), while the other three share their code
     * with their output.
     */
    BLUETOOTH_HEADSET(7) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.BLUETOOTH_HEADSET;
        }
    }
    ,
    TYPE_BUILTIN_MIC(15),
    WIRED_HEADSET(3) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.WIRED_HEADSET;
        }
    }
    ,
    TYPE_USB_ACCESSORY(12),
    TYPE_USB_DEVICE(11),
    TYPE_USB_HEADSET(22) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.TYPE_USB_HEADSET;
        }
    }
    ,

    TYPE_HDMI_ARC(10) {
        @Override
        public AudioOutDevice getOutputDevice() {
            return AudioOutDevice.TYPE_HDMI;
        }
    }
    ,
    TYPE_IP(20),
    TYPE_BUS(21),
    TYPE_DOCK(13),
    TYPE_LINE_DIGITAL(6),
    TYPE_LINE_ANALOG(5),

    // some custom type
    USB_CAM(101),

    TYPE_FM_TUNER(16),
    TYPE_TV_TUNER(17),
    TYPE_UNKNOWN(0),



    NONEXISTENT(200);

    private int value;

    private AudioInDeviceType(int n) {
        value = n;
        // The map lives in Holder because an enum constructor may not touch the enum's own
        // non-constant static fields. A repeated code would overwrite the earlier entry.
        Holder.valueMap.put(n, this);
    }

    /**
     * For example, find(15) gives TYPE_BUILTIN_MIC, while find(99) logs an error and gives
     * NONEXISTENT.
     */
    public static AudioInDeviceType find(int key) {
        AudioInDeviceType type = Holder.valueMap.get(key);

        if (type == null) {
            Log.e("AudioInDeviceType", "Unsupported type " + key);
            return NONEXISTENT;
        }

        return type;
    }

    public int toInt() {
        return value;
    }

    public AudioOutDevice getOutputDevice() {
        return AudioOutDevice.NONEXISTENT;
    }


    public static class Holder {
        @SuppressLint("UseSparseArrays")
        static Map<Integer, AudioInDeviceType> valueMap = new HashMap<Integer, AudioInDeviceType>();

        private Holder() {}
    }
}
