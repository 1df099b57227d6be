/*
 * Handles remote-control commands that another peer sends through the native layer: rotate, camera
 * flash, expert mode and show target. Each handler logs the sender id, decoded from UTF-8. It then
 * posts an EventBus event, sends an SDL command or triggers a vibration, and some handlers do more
 * than one of these.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.vc.app.App;
import com.vc.gui.logic.opengl.sdl.SDLHelper;
import com.vc.intent.EventCentrateImage;
import com.vc.intent.EventExpertMode;
import com.vc.intent.EventRotateDevice;
import com.vc.interfaces.IVibrationManager;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.ICommandCallback;
import com.vc.utils.txt.FormatHelper;

import de.greenrobot.event.EventBus;

public class CommandCallback extends ContextWrapper implements ICommandCallback, IClassRegisterTag {

    private static final String TAG = "CommandCallback";

    public CommandCallback(Context base) {
        super(base);
    }

    @Override
    public void OnCommandRotate(byte[] peerId, int angle) {
        Log.d(TAG, "OnCommandRotate From peerId " + FormatHelper.fromUTF8(peerId) + " Angle " + angle);
        // The angle goes into the event unchanged; subscribers to EventRotateDevice do the
        // rotation.
        EventBus.getDefault().post(new EventRotateDevice(angle));
    }

    @Override
    public void OnCommandCameraFlash(byte[] peerId, boolean enable) {
        Log.d(TAG, "OnCommandCameraFlash From peerId " + FormatHelper.fromUTF8(peerId) + " Flash " + enable);
        if (enable) {
            // The flash state is toggled through an SDL message with argument 0 in both branches.
            SDLHelper.sendMessage(SDLHelper.SDLCommand.CMD_CAMERA_FLASH_ON, 0);
        } else {
            SDLHelper.sendMessage(SDLHelper.SDLCommand.CMD_CAMERA_FLASH_OFF, 0);
        }
    }

    @Override
    public void OnCommandExpertMode(byte[] peerId, boolean enable) {
        Log.d(TAG, "OnCommandExpertMode From peerId " + FormatHelper.fromUTF8(peerId) + " Enable " + enable);
        if (enable) {
            // A different vibration type is used for on and for off. The expert-mode event is
            // posted afterwards in either case.
            App.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_ON);
        } else {
			App.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_OFF);
        }
        EventBus.getDefault().post(new EventExpertMode(enable));
    }

    @Override
    public void OnCommandShowTarget(byte[] peerId, int ptX, int ptY) {
        Log.d(TAG, "OnCommandShowTarget From peerId " + FormatHelper.fromUTF8(peerId) + " Target [x=" + ptX + " y=" + ptY);
		// Vibrates first, then posts the target coordinates unchanged for subscribers to centre
		// the image.
		App.getManagers().getHardware().getVibrationManager().vibrate(IVibrationManager.VibrationType.CENTRATE_MODE);
        EventBus.getDefault().post(new EventCentrateImage(ptX, ptY));
    }

    @Override
    public String getTag() {
        return "com.trueconf.videochat.VSJActivityCommandHelper";
    }
}
