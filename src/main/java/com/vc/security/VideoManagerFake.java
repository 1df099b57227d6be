/*
 * Supplies an IVideoManager that never touches a camera. Control calls return at once, queries
 * return fixed values, and no setter changes what a later query returns. It has no shared
 * instance, so each caller creates its own. isRunning defers to RunningStateChecker with this
 * object.
 */
package com.vc.security;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;

import unnamed.RunningStateChecker;

public class VideoManagerFake implements IVideoManager {

    private final CameraManagerFake mCameraManagerFake = new CameraManagerFake();

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        // Returns CameraPreviewParameters.INVALID on every call, never null.
        return CameraPreviewParameters.INVALID;
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.isRunning(this);
    }

    @Override
    public void configureManager() {

    }

    @Override
    public void releaseCameraErrorsSender() {

    }

    @Override
    public ICameraManager getCameraManager() {
        // Returns null, so callers must null-check before using the camera manager.
        return null;
    }

    @Override
    public void setWaitForCameraStart(boolean isFrontCameraRunned) {

    }

    @Override
    public boolean isWaitForCameraStart() {
        // Stays false even after setWaitForCameraStart(true), because that setter stores nothing.
        return false;
    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopManager() {

    }

    @Override
    public boolean isExternalCameraUsed() {
        return false;
    }

    @Override
    public boolean whetherTheScreenSharingWasApplied() {
        return false;
    }

    @Override
    public int getCurrentCameraId() {
        return 0;
    }

    @Override
    public void resetPreviousVideoCaptureMode() {

    }

    @Override
    public boolean applyScreenSharing(final boolean enable) {
        // Reports false whether sharing is being enabled or disabled, and
        // whetherTheScreenSharingWasApplied stays false.
        return false;
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void releaseCameraDataHandling() {

    }

    @Override
    public boolean isNonLegacy() {
        return false;
    }

    @Override
    public void setFaceProximity(final boolean near) {

    }

    @Override
    public void setCameraState(boolean front, boolean enable) {

    }

    @Override
    public int getCameraApiVersion(boolean useLegacyAPI) {
        // Returns 0 whether or not the legacy API is requested, and getCurrentCameraId is also 0.
        return 0;
    }

    @Override
    public void updateCameraStateInfo() {

    }

    @Override
    public boolean switchCameraManager(int cameraId) {
        return false;
    }

    @Override
    public void changeVideoCaptureMode(int mode) {

    }

    @Override
    public boolean isSupportVideoFlash() {
        return false;
    }

    @Override
    public boolean isProximityNear() {
        return false;
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        // This is the only query in this class that returns true; the preference holder's method
        // of the same name returns false.
        return true;
    }

    @Override
    public boolean isFrontCameraRunned() {
        return false;
    }

    @Override
    public boolean isCameraEnabled() {
        return false;
    }

    @Override
    public void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> preview) {

    }

    @Override
    public void hardwareCameraCaptureRelease() {

    }

}
