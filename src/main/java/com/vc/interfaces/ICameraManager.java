/*
 * Declares camera control as commands for prepare, stop, switch, flashlight and display
 * orientation, alongside queries on the camera id, preview parameters and flags. Preparing has a
 * plain form and a form taking a Camera1APIPreviewHolder of any type. A TextureView is prepared
 * through its own call.
 */
package com.vc.interfaces;

import android.view.TextureView;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;

/** The camera the SDK captures from (CameraAPI1Manager, CameraAPI2Manager; CameraManagerFake while nothing runs). */
public interface ICameraManager {
    void commandPrepareCamera();

    void commandPrepareCamera(Camera1APIPreviewHolder<?> holder);

    void commandStopCamera();

    void commandSwitchCamera();

    void commandSetFlashlightMode(boolean on);

    void commandUpdateDisplayOrientation();

    void changeVideoCaptureMode(int mode);

    void prepareTextureView(TextureView textureView);

    void clearCameraSettings();

    void updateCameraId();

    /**
     * The id comes back as a plain int; updateCameraId above is the call that refreshes it.
     */
    int getCameraId();

    CameraPreviewParameters getCameraPreviewParameters();

    boolean isExternalCameraUsed();

    boolean isFrontCameraRun();

    boolean isFlashlightModeEnabled();

    boolean isSupportVideoFlash();

    boolean isNeedCameraDataRotation();

    boolean isWaitForCameraStart();

    /**
     * Setter for the same flag that isWaitForCameraStart reads.
     */
    void setWaitForCameraStart(boolean wait);

    void onBackForeground();

    void onRunInBackground();
}
