/*
 * Keeps the camera state the SDK queries, as a singleton whose volatile fields any thread may read
 * or write. Commands only set flags: prepare clears the wait flag and keeps the preview holder,
 * and stop drops the holder and the flash. Switch and clear flip or reset the front flag and
 * recompute the camera id. The static and availability checks ask the platform's camera service,
 * while capture size and preview parameters are fixed.
 */
package com.vc.hwlib.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.TextureView;

import com.vc.app.App;
import com.vc.interfaces.ICameraManager;

/**
 * The device's camera, as a plain stand-in for the SDK's capture: it keeps the state the SDK asks
 * about (which camera, front or back, flash, waiting for start, the preview holder) and reports the
 * cameras the platform lists, but captures no frames (the video engine here renders none).
 */
public class CameraAPI2Manager implements ICameraManager {
    /**
     * Reported as the size of every capture and preview frame.
     */
    private static final VideoSize CAPTURE_SIZE = new VideoSize(640, 480);
    /**
     * The constructor is protected so CameraAPI1Manager can extend this class and keep its own
     * instance.
     */
    private static final CameraAPI2Manager INSTANCE = new CameraAPI2Manager();

    /**
     * Set only by updateCameraId, from the front flag.
     */
    private volatile int cameraId;
    private volatile boolean front = true;
    private volatile boolean flashlight;
    private volatile boolean waitForCameraStart;
    /**
     * Non-null between prepare and stop; isFrontCameraRun reads it.
     */
    private volatile Camera1APIPreviewHolder<?> holder;

    protected CameraAPI2Manager() {
    }

    public static CameraAPI2Manager getInstance() {
        return INSTANCE;
    }

    /** Whether a camera's hardware level is legacy (only the old API's features). */
    public static boolean isCameraHasLegacyHardwareLevel() {
        // True as soon as any camera reports legacy level, and also when the query fails.
        CameraManager manager = (CameraManager) App.getAppContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level != null && level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            return true;
        }
        return false;
    }

    /** Whether the device has a camera (front, when asked). */
    public boolean isCameraAvailable(boolean frontOnly) {
        CameraManager manager = (CameraManager) App.getAppContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // Without frontOnly the first listed camera is enough; with it, only a
                // front-facing one counts. An empty list gives false.
                if (!frontOnly || (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT)) {
                    return true;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            // A failed query reports no camera.
            return false;
        }
        return false;
    }

    public VideoSize getVideoSize() {
        return CAPTURE_SIZE;
    }

    @Override
    public void commandPrepareCamera() {
        waitForCameraStart = false;
    }

    @Override
    public void commandPrepareCamera(Camera1APIPreviewHolder<?> holder) {
        this.holder = holder;
        commandPrepareCamera();
    }

    @Override
    public void commandStopCamera() {
        holder = null;
        // Stopping also turns the flash off.
        flashlight = false;
    }

    @Override
    public void commandSwitchCamera() {
        // Switching sides turns the flash off and recomputes the id.
        front = !front;
        flashlight = false;
        updateCameraId();
    }

    @Override
    public void commandSetFlashlightMode(boolean on) {
        // Flash stays off on the front camera: asking for on while front is true gives false.
        flashlight = on && !front;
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
        front = true;
        flashlight = false;
        updateCameraId();
    }

    @Override
    public void updateCameraId() {
        // Front maps to 1 and back to 0, a fixed mapping not taken from the platform's list.
        cameraId = front ? 1 : 0;
    }

    @Override
    public int getCameraId() {
        return cameraId;
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        // A new object each call, in NV21 with the current front flag.
        return new CameraPreviewParameters(CAPTURE_SIZE, ImageFormat.NV21, front);
    }

    @Override
    public boolean isExternalCameraUsed() {
        return false;
    }

    @Override
    public boolean isFrontCameraRun() {
        return front && holder != null;
    }

    @Override
    public boolean isFlashlightModeEnabled() {
        return flashlight;
    }

    @Override
    public boolean isSupportVideoFlash() {
        // Flash is offered only while the back camera is selected.
        return !front;
    }

    @Override
    public boolean isNeedCameraDataRotation() {
        return false;
    }

    @Override
    public boolean isWaitForCameraStart() {
        return waitForCameraStart;
    }

    @Override
    public void setWaitForCameraStart(boolean wait) {
        waitForCameraStart = wait;
    }

    @Override
    public void onBackForeground() {
    }

    @Override
    public void onRunInBackground() {
        // Going to the background acts as a stop.
        commandStopCamera();
    }
}
