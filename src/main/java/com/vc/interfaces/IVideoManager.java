/*
 * Declares the video side: camera capture acquire and release, camera switching and state, screen
 * sharing, face proximity and capture mode. getCameraManager hands out an ICameraManager. Several
 * methods here share names and return types with that interface, among them
 * changeVideoCaptureMode, getCameraPreviewParameters, isExternalCameraUsed, isSupportVideoFlash
 * and isWaitForCameraStart.
 */
package com.vc.interfaces;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface IVideoManager extends IManagers {
    /**
     * Returns a boolean result; whetherTheScreenSharingWasApplied at the end queries the
     * screen-sharing state separately.
     */
    boolean applyScreenSharing(boolean enable);
    void changeVideoCaptureMode(int mode);
    int getCameraApiVersion(boolean useLegacyAPI);
    ICameraManager getCameraManager();
    CameraPreviewParameters getCameraPreviewParameters();
    int getCurrentCameraId();
    /**
     * Acquire takes a preview holder of any type; the matching release below takes no argument.
     */
    void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> preview);
    void hardwareCameraCaptureRelease();
    boolean isCameraEnabled();
    boolean isExternalCameraUsed();
    boolean isFrontCameraRunned();
    boolean isNonLegacy();
    boolean isProximityNear();
    boolean isSupportVideoFlash();
    boolean isUseCameraSetDisplayOrientation();
    boolean isWaitForCameraStart();
    void releaseCameraDataHandling();
    void releaseCameraErrorsSender();
    void resetPreviousVideoCaptureMode();
    void setCameraState(boolean front, boolean enable);
    void setFaceProximity(boolean near);
    void setWaitForCameraStart(boolean isFrontCameraRunned);
    void switchCamera();
    /**
     * Unlike switchCamera, this takes a camera id and returns a boolean.
     */
    boolean switchCameraManager(int cameraId);
    void updateCameraStateInfo();
    boolean whetherTheScreenSharingWasApplied();
}
