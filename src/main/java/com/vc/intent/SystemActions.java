package com.vc.intent;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/** The system broadcasts the SDK's runtime receivers listen to (each filter holds what its receiver handles). */
public final class SystemActions {
    private SystemActions() {
    }

    /** RunTimeReceiver: network, unlock, battery, media button, USB and volume. */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        return filter;
    }

    /** AudioBroadcastReceiver: output becoming noisy, ringer mode, headset plug. */
    public static IntentFilter getAudioIntentFilter() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        return filter;
    }

    /** NetworkStateHandler.WifiSignalStrength: Wi-Fi signal, doze and power-save mode changes. */
    public static IntentFilter getWiFiIntentFilter() {
        IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        return filter;
    }
}
