package com.vc.hwlib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import com.vc.app.App;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Facts about this device that the SDK reports to the server with its login properties. */
public final class DeviceInfo {
    public static final String DEVICE_MODEL = Build.MODEL;
    public static final String DEVICE_PLATFORM = "Android " + Build.VERSION.RELEASE;

    private DeviceInfo() {
    }

    /** Features that change how the SDK treats the network. */
    public static class DeviceFeatures {
        public final boolean isEmulator;

        DeviceFeatures(boolean isEmulator) {
            this.isEmulator = isEmulator;
        }
    }

    public static DeviceFeatures getDeviceFeatures() {
        return new DeviceFeatures(isEmulator());
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getUname() {
        return System.getProperty("os.name", "") + " " + System.getProperty("os.version", "");
    }

    /** The processor's name from /proc/cpuinfo, or an empty text where it can't be read. */
    public static String readCPUinfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int colon = line.indexOf(':');
                String key = colon > 0 ? line.substring(0, colon).trim() : "";
                if (key.equals("model name") || key.equals("Hardware") || key.equals("Processor")) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // not readable: nothing to tell
        }
        return "";
    }

    /** The OpenGL ES version the device supports, e.g. "3.0". */
    public static String getOpenGl() {
        ActivityManager manager = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager == null ? null : manager.getDeviceConfigurationInfo();
        return info == null ? null : info.getGlEsVersion();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The output sample rate and buffer size the platform prefers. */
    public static String getAudioPropertiesAsString() {
        AudioManager audio = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return "sample rate " + audio.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
                + ", frames per buffer " + audio.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
    }

    /** Cores, their highest frequency in MHz, and the rating the two give (as text), in that order. */
    public static List<Object> getHWCapabilities() {
        int cores = Runtime.getRuntime().availableProcessors();
        int maxMhz = 0;
        for (int i = 0; i < cores; i++) {
            try (BufferedReader reader = new BufferedReader(
                    new FileReader("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq"))) {
                maxMhz = Math.max(maxMhz, Integer.parseInt(reader.readLine().trim()) / 1000);
            } catch (IOException | NumberFormatException | NullPointerException e) {
                // not readable for this core
            }
        }
        List<Object> caps = new ArrayList<>();
        caps.add(cores);
        caps.add(maxMhz);
        caps.add(String.valueOf(cores * Math.max(maxMhz, 1000) / 100));
        return caps;
    }

    /** The capabilities as one line; verbose adds their names. */
    public static String getModeInfo(boolean verbose, List<?> hwCaps) {
        return verbose ? "cores " + hwCaps.get(0) + ", max MHz " + hwCaps.get(1) + ", rating " + hwCaps.get(2)
                : hwCaps.get(0) + "x" + hwCaps.get(1);
    }
}
