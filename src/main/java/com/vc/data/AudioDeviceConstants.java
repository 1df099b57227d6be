package com.vc.data;

import android.media.AudioDeviceInfo;

import com.vc.data.enums.AudioInDeviceType;

/** What kind of audio device a type number is (AudioDeviceInfo's TYPE_ numbers, as AudioInDeviceType and AudioOutDevice keep them). */
public final class AudioDeviceConstants {
    /** The delay a Bluetooth link adds to what it records, in ms. */
    private static final int BLUETOOTH_DELAY_MS = 150;

    private AudioDeviceConstants() {
    }

    public static boolean isBlueTooth(int type) {
        return type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
    }

    public static boolean isWired(int type) {
        return type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES;
    }

    public static boolean isUsb(int type) {
        return type == AudioDeviceInfo.TYPE_USB_DEVICE || type == AudioDeviceInfo.TYPE_USB_ACCESSORY
                || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioInDeviceType.USB_CAM.toInt();
    }

    public static boolean isHeadset(int type) {
        return isWired(type) || isBlueTooth(type) || type == AudioDeviceInfo.TYPE_USB_HEADSET;
    }

    /** The phone's own earpiece, speaker and microphone. */
    public static boolean isEmbedded(int type) {
        return type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE || type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                || type == AudioDeviceInfo.TYPE_BUILTIN_MIC;
    }

    /** Devices a call may use: the phone's own, headsets and USB audio. */
    public static boolean usableInPhone(int type) {
        return isEmbedded(type) || isHeadset(type) || isUsb(type);
    }

    public static boolean isInput(int type) {
        return AudioInDeviceType.find(type) != AudioInDeviceType.NONEXISTENT;
    }

    /** The phone's microphone hears its speaker. */
    public static boolean isEchoCancelRequiredOnInput(int type) {
        return type == AudioDeviceInfo.TYPE_BUILTIN_MIC;
    }

    /** Sound from the phone's speaker or earpiece comes back into its microphone. */
    public static boolean isEchoCancelRequiredOnOutput(int type) {
        return type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER || type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
    }

    /** The delay the device adds to what it records, in ms (0: none). */
    public static int getInternalDelay(int type) {
        return isBlueTooth(type) ? BLUETOOTH_DELAY_MS : 0;
    }
}
