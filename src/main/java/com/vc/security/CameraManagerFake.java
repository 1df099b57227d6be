/*
 * The camera while no video manager runs: every command is a no-op, and every query answers as if
 * there were no camera. Queries give 0, CameraPreviewParameters.INVALID or false.
 * setWaitForCameraStart stores nothing, so isWaitForCameraStart stays false afterwards.
 */
package com.vc.security;

import android.view.TextureView;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;
import com.vc.interfaces.ICameraManager;

/** The camera while no video manager runs: does nothing and reports no camera. */
public class CameraManagerFake implements ICameraManager {
    /**
     * Nothing is opened, so the stop, switch and flash commands below have nothing to act on
     * either.
     */
    @Override
    public void commandPrepareCamera() {
    }

    @Override
    public void commandPrepareCamera(Camera1APIPreviewHolder<?> holder) {
    }

    @Override
    public void commandStopCamera() {
    }

    @Override
    public void commandSwitchCamera() {
    }

    @Override
    public void commandSetFlashlightMode(boolean on) {
    }

    @Override
    public void commandUpdateDisplayOrientation() {
    }

    @Override
    public void changeVideoCaptureMode(int mode) {
    }

    @Override
    public void prepareTextureView(TextureView textureView) {
    }

    @Override
    public void clearCameraSettings() {
    }

    @Override
    public void updateCameraId() {
    }

    @Override
    public int getCameraId() {
        // Returns a fixed 0, so read it together with the other queries; this value alone does not
        // show that no camera exists.
        return 0;
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        // Returns the shared INVALID parameters rather than null, so callers need no null check.
        return CameraPreviewParameters.INVALID;
    }

    @Override
    public boolean isExternalCameraUsed() {
        return false;
    }

    @Override
    public boolean isFrontCameraRun() {
        return false;
    }

    @Override
    public boolean isFlashlightModeEnabled() {
        return false;
    }

    @Override
    public boolean isSupportVideoFlash() {
        return false;
    }

    @Override
    public boolean isNeedCameraDataRotation() {
        return false;
    }

    @Override
    public boolean isWaitForCameraStart() {
        // Always false, since setWaitForCameraStart keeps nothing.
        return false;
    }

    @Override
    public void setWaitForCameraStart(boolean wait) {
    }

    /**
     * Nothing runs, so there is nothing to resume here or to pause in onRunInBackground.
     */
    @Override
    public void onBackForeground() {
    }

    @Override
    public void onRunInBackground() {
    }
}
