/*
 * Dispatches system broadcasts to the app's managers. Connectivity and user-present refresh
 * network info, battery changes feed the battery helper, and certain media keys end the current
 * call. USB attach and detach of video devices are acted on only on Lollipop or later, in Android
 * TV mode, with a camera manager and Camera API 2. In that case a UsbDeviceEvent is posted, and an
 * attach also schedules a camera id refresh. register and unregister attach the receiver to the
 * application context with a filter built once at construction.
 */
package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.vc.app.App;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.intent.SystemActions;
import com.vc.intent.UsbDeviceEvent;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IVideoManager;
import com.vc.interfaces.SimpleBroadcastReceiver;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.UsbDeviceHelper;
import com.vc.utils.log.TraceHelper;

import de.greenrobot.event.EventBus;

public class RunTimeReceiver extends BroadcastReceiver implements SimpleBroadcastReceiver {
    private static final String TAG = RunTimeReceiver.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    /**
     * Built once by SystemActions in the constructor, so every register call uses the same filter.
     */
    private final IntentFilter mReceiverFilter;


    public static SimpleBroadcastReceiver newInstance() {
        return new RunTimeReceiver();
    }

    /**
     * The managers are looked up through App on each call rather than cached.
     */
    private IAudioManager getAudio() {
        return App.getManagers().getHardware().getAudio();
    }

    private IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    public RunTimeReceiver() {
        mReceiverFilter = SystemActions.getIntentFilter();
    }

    private void updateBatteryInfo(Intent aIntent) {
        Bundle extras = aIntent.getExtras();
        // The whole extras bundle of the battery broadcast goes to the battery helper, which reads
        // the fields it needs.
        App.getManagers().getHardware().getBattery().update(extras);
    }

    private void handleMediaButton(Intent aIntent) {
        KeyEvent event = aIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        int keyCode = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_CLOSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                {
                    // Only the key-down half of a press ends the call, so a press and its release
                    // end it once, not twice.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return;
                    }
                }
                App.getManagers().getAppLogic().getConferenceManager().finishCall();
                break;

            default:
                break;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent aIntent) {
        String action = aIntent.getAction();
        // Tracing of every received action is controlled by a config flag.
        if (App.getConfig().isShowReceivedIntents) {
            TraceHelper.printTraceMethodName("action =  " + action);
        }

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
                || action.equals(Intent.ACTION_USER_PRESENT)) {
            // false is passed, the non-forced refresh.
            App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);

        } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            updateBatteryInfo(aIntent);

        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            handleMediaButton(aIntent);

        } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            UsbDevice device = aIntent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // An intent without a device logs an empty name and then skips all camera handling
            // below.
            Log.d(TAG, "USB device attached: " + (device != null ? device.toString() : ""));
            if (OsVersionInfo.hasLolliPop() && device != null) {
                boolean isVideo = UsbDeviceHelper.defineWhetherVideoDevice(device);
                // Non-camera USB devices, such as storage or input devices, are logged and
                // ignored.
                if (!isVideo) {
                    Log.d(TAG, "Attached non-camera device");
                    return;
                }
                // Camera hot-plug is handled only in Android TV mode and only when a camera
                // manager exists.
                if (ConfigurationHelper.isAndroidTvMode(App.getAppContext()) && getVideo().getCameraManager() != null) {
                    if (getVideo().getCameraApiVersion(false) == 2) {
                        // The camera id update and camera state change wait 500 ms, while the
                        // event and availability call below run at once, so subscribers receive
                        // the event before the camera id is refreshed.
                        App.getHandler().postDelayed(() -> {
                            Log.d(TAG, "postponing update event");
                            App.getManagers().getHardware().getVideo().getCameraManager().updateCameraId();
                            App.getManagers().getHardware().getVideo().setCameraState(true, true);
                        }, 500);
                        EventBus.getDefault().post(new UsbDeviceEvent(true));
                        CameraAPI2Manager.getInstance().isCameraAvailable(true);
                    }
                }
            }
        } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            onUsbDeviceDetached(aIntent);
        } else if (action.equals("android.media.VOLUME_CHANGED_ACTION")) {
            // volume changes are not processed here
        }
    }

    private void onUsbDeviceDetached(Intent aIntent) {
        UsbDevice device = aIntent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        Log.d(TAG, "USB device detached: " + (device != null ? device.toString() : ""));
        // Follows the same checks as attach, but posts UsbDeviceEvent(false) and schedules no
        // delayed camera update.
        if (OsVersionInfo.hasLolliPop() && device != null) {
            boolean isVideo = UsbDeviceHelper.defineWhetherVideoDevice(device);
            if (!isVideo) {
                Log.d(TAG, "Detached non-camera device");
                return;
            }
            Log.d(TAG, "Checking configuration details in onUsbDeviceDetached()");
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext()) && getVideo().getCameraManager() != null) {
                if (getVideo().getCameraApiVersion(false) == 2) {
                    EventBus.getDefault().post(new UsbDeviceEvent(false));
                    CameraAPI2Manager.getInstance().isCameraAvailable(true);
                }
            }
        }
    }

    @Override
    public void register() {
        App.getAppContext().registerReceiver(this, getIntentFilter());
    }

    @Override
    public void unregister() {
        try {
            // unregisterReceiver throws when the receiver isn't registered; the empty catch lets
            // unregister be called twice or before register without failing.
            App.getAppContext().unregisterReceiver(this);

        } catch (Exception ex) {
        }
    }

    private IntentFilter getIntentFilter() {
        return mReceiverFilter;
    }
}
