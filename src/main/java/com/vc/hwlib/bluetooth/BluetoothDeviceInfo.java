package com.vc.hwlib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.util.Log;

/**
 * Audio roles depend only on which constructor ran. The A2DP constructor gives output only, and
 * the headset constructor gives input and output.
 */
public class BluetoothDeviceInfo {
    private static final String TAG = "BluetoothDeviceInfo";
    private final boolean m_hasAudioCapturer;
    private final boolean m_hasAudioRender;
    private final InfoVars m_info;

    public static class InfoVars {
        public final String address;
        public final int classBt;
        public final int classMajor;
        public final String name;

        @SuppressLint("MissingPermission")
        public InfoVars(BluetoothDevice bluetoothDevice) {
            // -1 marks a class the device did not report. strDeviceClass and strDeviceClassMajor
            // print it as UNKNOWN=-1.
            int majorDeviceClass = -1;
            int deviceClass = -1;
            String name = null;
            String address = null;
            // Values read before a SecurityException are kept, the rest stay at their defaults.
            try {
                BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                name = bluetoothDevice.getName();
                address = bluetoothDevice.getAddress();
                if (bluetoothClass != null) {
                    majorDeviceClass = bluetoothClass.getMajorDeviceClass();
                    deviceClass = bluetoothClass.getDeviceClass();
                }
            } catch (SecurityException e) {
                Log.e(BluetoothDeviceInfo.TAG, e.getMessage());
            }
            this.classMajor = majorDeviceClass;
            this.classBt = deviceClass;
            // A null name or address becomes an empty string, so equals and toString never see
            // null.
            this.name = name == null ? new String() : name;
            this.address = address == null ? new String() : address;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // Classes must match exactly, so a subclass instance never compares equal.
            if (!obj.getClass().equals(InfoVars.class)) {
                return false;
            }
            InfoVars infoVars = (InfoVars) obj;
            if (infoVars == this) {
                return true;
            }
            return this.classMajor == infoVars.classMajor && this.classBt == infoVars.classBt && this.address.equals(infoVars.address) && this.name.equals(infoVars.name);
        }

        @Override
        public final int hashCode() {
            int result = this.classMajor;
            result = 31 * result + this.classBt;
            result = 31 * result + this.address.hashCode();
            result = 31 * result + this.name.hashCode();
            return result;
        }
    }

    public BluetoothDeviceInfo(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) {
        this.m_hasAudioCapturer = false;
        this.m_hasAudioRender = true;
        this.m_info = new InfoVars(bluetoothDevice);
    }

    /**
     * This is the only constructor under which isHeadset() can return true.
     */
    public BluetoothDeviceInfo(BluetoothHeadset bluetoothHeadset, BluetoothDevice bluetoothDevice) {
        this.m_hasAudioCapturer = true;
        this.m_hasAudioRender = true;
        this.m_info = new InfoVars(bluetoothDevice);
    }

    /**
     * True for the isHeadset codes, plus 1040 MICROPHONE, 1056 CAR_AUDIO, 1072 VIDEO_CAMERA and
     * 1076 CAMCORDER, using the names strDeviceClass gives them.
     */
    public static final boolean hasAudioInput(int deviceClass) {
        if (isHeadset(deviceClass)) {
            return true;
        }
        return deviceClass == 1040 || deviceClass == 1056 || deviceClass == 1072 || deviceClass == 1076;
    }

    /**
     * True for the isHeadset codes, plus LOUDSPEAKER, HEADPHONES, PORTABLE_AUDIO, CAR_AUDIO,
     * HIFI_AUDIO, VIDEO_DISPLAY_AND_LOUDSPEAKER and VIDEO_CONFERENCING, as strDeviceClass names
     * them.
     */
    public static final boolean hasAudioOutput(int deviceClass) {
        if (isHeadset(deviceClass)) {
            return true;
        }
        return deviceClass == 1044 || deviceClass == 1048 || deviceClass == 1052 || deviceClass == 1056 || deviceClass == 1064 || deviceClass == 1084 || deviceClass == 1088;
    }

    /**
     * Headset codes are 1028 WEARABLE_HEADSET, 1032 HANDSFREE, 1808 WEARABLE_HELMET and 1812
     * WEARABLE_GLASSES.
     */
    public static final boolean isHeadset(int deviceClass) {
        return deviceClass == 1028 || deviceClass == 1032 || deviceClass == 1808 || deviceClass == 1812;
    }

    /**
     * Takes full class codes as read by getDeviceClass(). Any code not listed, including -1,
     * yields UNKNOWN= followed by the number.
     */
    public static final String strDeviceClass(int deviceClass) {
        if (deviceClass == 1076) {
            return "CAMCORDER";
        }
        if (deviceClass == 1096) {
            return "VIDEO_GAMING_TOY";
        }
        switch (deviceClass) {
            case 1028:
                return "WEARABLE_HEADSET";
            case 1032:
                return "HANDSFREE";
            case 1040:
                return "MICROPHONE";
            case 1044:
                return "LOUDSPEAKER";
            case 1048:
                return "HEADPHONES";
            case 1052:
                return "PORTABLE_AUDIO";
            case 1056:
                return "CAR_AUDIO";
            case 1060:
                return "SET_TOP_BOX";
            case 1064:
                return "HIFI_AUDIO";
            case 1068:
                return "VCR";
            case 1072:
                return "VIDEO_CAMERA";
            default:
                switch (deviceClass) {
                    case 1084:
                        return "VIDEO_DISPLAY_AND_LOUDSPEAKER";
                    case 1088:
                        return "VIDEO_CONFERENCING";
                    default:
                        switch (deviceClass) {
                            case 1804:
                                return "WEARABLE_JACKET";
                            case 1808:
                                return "WEARABLE_HELMET";
                            case 1812:
                                return "WEARABLE_GLASSES";
                            default:
                                return "UNKNOWN=" + Integer.toString(deviceClass);
                        }
                }
        }
    }

    /**
     * Takes codes as read by getMajorDeviceClass(). Each listed code is a multiple of 256, and any
     * other value yields UNKNOWN= followed by the number.
     */
    public static final String strDeviceClassMajor(int majorClass) {
        if (majorClass == 256) {
            return "COMPUTER";
        }
        if (majorClass == 512) {
            return "PHONE";
        }
        if (majorClass == 768) {
            return "NETWORKING";
        }
        if (majorClass == 1536) {
            return "IMAGING";
        }
        if (majorClass != 1792) {
            if (majorClass != 2048) {
                if (majorClass != 2304) {
                    switch (majorClass) {
                        case 1024:
                            return "AUDIO_VIDEO";
                        case 1280:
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

    @Override
    public final int hashCode() {
        int result = this.m_info.hashCode();
        result = 31 * result + (this.m_hasAudioRender ? 1 : 0);
        result = 31 * result + (this.m_hasAudioCapturer ? 1 : 0);
        return result;
    }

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
     * True when the device has no output, when isHeadset() holds, or when the class is 1048
     * (HEADPHONES).
     */
    public final boolean isAudioQuiet() {
        return !isAudioOutput() || isHeadset() || this.m_info.classBt == 1048;
    }

    /**
     * Requires both roles and a headset class code. An A2DP-built instance is therefore never a
     * headset, even if its class is a headset code.
     */
    public final boolean isHeadset() {
        return this.m_hasAudioCapturer && this.m_hasAudioRender && isHeadset(this.m_info.classBt);
    }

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
                // This prints either "output [quiet]" or "output [not quiet]".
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
