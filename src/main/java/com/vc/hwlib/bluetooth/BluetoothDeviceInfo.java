/*
 * Summarizes a Bluetooth device for audio routing: which directions of audio it carries, its name,
 * address and class codes. The A2DP constructor marks a device as output only and the headset
 * constructor as input and output; both copy device details through InfoVars, which tolerates a
 * missing permission. The static helpers classify and name raw class codes, and the instance
 * checks combine those codes with the two flags, for example to decide whether output is quiet.
 * equals and hashCode cover both flags and all four InfoVars fields, so instances behave
 * consistently as set or map keys.
 */
package com.vc.hwlib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.util.Log;

public class BluetoothDeviceInfo {
    private static final String TAG = "BluetoothDeviceInfo";
    /**
     * Fixed by the constructor chosen: true only for the headset profile.
     */
    private final boolean m_hasAudioCapturer;
    /**
     * True for both constructors, so isAudio and isAudioOutput are true for every instance.
     */
    private final boolean m_hasAudioRender;
    private final InfoVars m_info;

    /**
     * Immutable snapshot of a device's address, name and class codes; name and address are never
     * null, and class codes are -1 when unknown.
     */
    public static class InfoVars {
        public final String address;
        public final int classBt;
        public final int classMajor;
        public final String name;

        @SuppressLint("MissingPermission")
        public InfoVars(BluetoothDevice bluetoothDevice) {
            int majorDeviceClass = -1;
            int deviceClass = -1;
            String name = null;
            String address = null;
            // Values read before a SecurityException are kept, the rest stay at their defaults.
            try {
                BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                name = bluetoothDevice.getName();
                address = bluetoothDevice.getAddress();
                // A null class leaves both codes at -1, which the string helpers print as
                // UNKNOWN=-1.
                if (bluetoothClass != null) {
                    majorDeviceClass = bluetoothClass.getMajorDeviceClass();
                    deviceClass = bluetoothClass.getDeviceClass();
                }
            } catch (SecurityException e) {
                Log.e(BluetoothDeviceInfo.TAG, e.getMessage());
            }
            this.classMajor = majorDeviceClass;
            this.classBt = deviceClass;
            // Empty strings instead of null let equals and hashCode call methods on name and
            // address without null checks.
            this.name = name == null ? new String() : name;
            this.address = address == null ? new String() : address;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // Exact class match, so an instance of a subclass is never equal and equality stays
            // symmetric.
            if (!obj.getClass().equals(InfoVars.class)) {
                return false;
            }
            InfoVars infoVars = (InfoVars) obj;
            if (infoVars == this) {
                return true;
            }
            // Compares the cheap int codes first, then address and name.
            return this.classMajor == infoVars.classMajor && this.classBt == infoVars.classBt && this.address.equals(infoVars.address) && this.name.equals(infoVars.name);
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier combination over the same four fields that equals compares,
            // keeping hashes of equal objects equal.
            int result = this.classMajor;
            result = 31 * result + this.classBt;
            result = 31 * result + this.address.hashCode();
            result = 31 * result + this.name.hashCode();
            return result;
        }
    }

    /**
     * A2DP devices are taken as output only, whatever their class code.
     */
    public BluetoothDeviceInfo(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) {
        this.m_hasAudioCapturer = false;
        this.m_hasAudioRender = true;
        this.m_info = new InfoVars(bluetoothDevice);
    }

    /**
     * Headset-profile devices are taken as both input and output.
     */
    public BluetoothDeviceInfo(BluetoothHeadset bluetoothHeadset, BluetoothDevice bluetoothDevice) {
        this.m_hasAudioCapturer = true;
        this.m_hasAudioRender = true;
        this.m_info = new InfoVars(bluetoothDevice);
    }

    /**
     * True for any headset class and for microphone, car audio, video camera and camcorder; car
     * audio also counts as output in hasAudioOutput.
     */
    public static final boolean hasAudioInput(int deviceClass) {
        if (isHeadset(deviceClass)) {
            return true;
        }
        return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER;
    }

    /**
     * Headset classes plus loudspeaker, headphones, portable, car, hi-fi, display-with-loudspeaker
     * and conferencing classes.
     */
    public static final boolean hasAudioOutput(int deviceClass) {
        if (isHeadset(deviceClass)) {
            return true;
        }
        return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING;
    }

    /**
     * Besides the two audio-video headset classes, the wearable helmet and glasses classes count
     * as headsets here.
     */
    public static final boolean isHeadset(int deviceClass) {
        return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||
                deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE ||
                deviceClass == BluetoothClass.Device.WEARABLE_HELMET ||
                deviceClass == BluetoothClass.Device.WEARABLE_GLASSES;
    }

    /**
     * Camcorder and gaming toy are matched first, then three switch groups; a code matching none,
     * such as -1, returns UNKNOWN=-1.
     */
    public static final String strDeviceClass(int deviceClass) {
        if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER) {
            return "CAMCORDER";
        }
        if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY) {
            return "VIDEO_GAMING_TOY";
        }
        switch (deviceClass) {
            case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                return "WEARABLE_HEADSET";
            case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                return "HANDSFREE";
            case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                return "MICROPHONE";
            case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                return "LOUDSPEAKER";
            case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                return "HEADPHONES";
            case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                return "PORTABLE_AUDIO";
            case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                return "CAR_AUDIO";
            case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                return "SET_TOP_BOX";
            case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                return "HIFI_AUDIO";
            case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                return "VCR";
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                return "VIDEO_CAMERA";
            default:
                // The nested switches only continue the lookup; since each class constant has a
                // distinct value, their order does not change the result.
                switch (deviceClass) {
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                        return "VIDEO_DISPLAY_AND_LOUDSPEAKER";
                    case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                        return "VIDEO_CONFERENCING";
                    default:
                        switch (deviceClass) {
                            case BluetoothClass.Device.WEARABLE_JACKET:
                                return "WEARABLE_JACKET";
                            case BluetoothClass.Device.WEARABLE_HELMET:
                                return "WEARABLE_HELMET";
                            case BluetoothClass.Device.WEARABLE_GLASSES:
                                return "WEARABLE_GLASSES";
                            default:
                                return "UNKNOWN=" + Integer.toString(deviceClass);
                        }
                }
        }
    }

    /**
     * Each non-matching test falls through to the next; an unlisted major code such as -1 yields
     * UNKNOWN=-1.
     */
    public static final String strDeviceClassMajor(int majorClass) {
        if (majorClass == BluetoothClass.Device.Major.COMPUTER) {
            return "COMPUTER";
        }
        if (majorClass == BluetoothClass.Device.Major.PHONE) {
            return "PHONE";
        }
        if (majorClass == BluetoothClass.Device.Major.NETWORKING) {
            return "NETWORKING";
        }
        if (majorClass == BluetoothClass.Device.Major.IMAGING) {
            return "IMAGING";
        }
        if (majorClass != BluetoothClass.Device.Major.WEARABLE) {
            if (majorClass != BluetoothClass.Device.Major.TOY) {
                if (majorClass != BluetoothClass.Device.Major.HEALTH) {
                    switch (majorClass) {
                        case BluetoothClass.Device.Major.AUDIO_VIDEO:
                            return "AUDIO_VIDEO";
                        case BluetoothClass.Device.Major.PERIPHERAL:
                            return "PERIPHERAL";
                        default:
                            return "UNKNOWN=" + Integer.toString(majorClass);
                    }
                }
                return "HEALTH";
            }
            return "TOY";
        }
        return "WEARABLE";
    }

    /**
     * Equal only with the same two flags and equal InfoVars, so the same device seen through A2DP
     * and through the headset profile stays distinct.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!obj.getClass().equals(BluetoothDeviceInfo.class)) {
            return false;
        }
        BluetoothDeviceInfo bluetoothDeviceInfo = (BluetoothDeviceInfo) obj;
        if (bluetoothDeviceInfo == this) {
            return true;
        }
        return this.m_hasAudioRender == bluetoothDeviceInfo.m_hasAudioRender && this.m_hasAudioCapturer == bluetoothDeviceInfo.m_hasAudioCapturer && this.m_info.equals(bluetoothDeviceInfo.m_info);
    }

    /**
     * Starts from the InfoVars hash and folds in each flag as 1 or 0, matching the fields that
     * equals compares.
     */
    @Override
    public final int hashCode() {
        int result = this.m_info.hashCode();
        result = 31 * result + (this.m_hasAudioRender ? 1 : 0);
        result = 31 * result + (this.m_hasAudioCapturer ? 1 : 0);
        return result;
    }

    /**
     * Returns -1 when the class could not be read.
     */
    public final int getClassMajor() {
        return this.m_info.classMajor;
    }

    public final String getName() {
        return this.m_info.name;
    }

    public final boolean isAudio() {
        return this.m_hasAudioCapturer || this.m_hasAudioRender;
    }

    public final boolean isAudioInput() {
        return this.m_hasAudioCapturer;
    }

    public final boolean isAudioOutput() {
        return this.m_hasAudioRender;
    }

    /**
     * Quiet when there is no output, when this is a headset, or when the class is headphones. An
     * A2DP instance with headphones class is quiet; an A2DP loudspeaker is not, because it lacks
     * the input flag that isHeadset needs.
     */
    public final boolean isAudioQuiet() {
        return !isAudioOutput() || isHeadset() || this.m_info.classBt == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES;
    }

    /**
     * Needs both flags, so only headset-profile instances can qualify, and then only with a
     * headset class code.
     */
    public final boolean isHeadset() {
        return this.m_hasAudioCapturer && this.m_hasAudioRender && isHeadset(this.m_info.classBt);
    }

    /**
     * Multi-line text: name, address, audio directions with quiet state, then major and device
     * class names; an A2DP loudspeaker shows Has audio: output [not quiet].
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Bluetooth device info:\nName: ");
        sb.append(this.m_info.name);
        sb.append("\nAddress: ");
        sb.append(this.m_info.address);
        sb.append("\n");
        if (isAudio()) {
            sb.append("Has audio: ");
            if (isAudioInput()) {
                sb.append("input ");
            }
            if (isAudioOutput()) {
                sb.append("output [");
                if (!isAudioQuiet()) {
                    sb.append("not ");
                }
                sb.append("quiet]");
            }
            sb.append("\n");
        } else {
            sb.append("No audio\n");
        }
        sb.append("Class major ");
        sb.append(strDeviceClassMajor(this.m_info.classMajor));
        sb.append(" class ");
        sb.append(strDeviceClass(this.m_info.classBt));
        return sb.toString();
    }
}
