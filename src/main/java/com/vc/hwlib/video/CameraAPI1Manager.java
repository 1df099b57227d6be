package com.vc.hwlib.video;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The camera through the older API: the same plain stand-in as CameraAPI2Manager. */
public class CameraAPI1Manager extends CameraAPI2Manager {
    private static final CameraAPI1Manager INSTANCE = new CameraAPI1Manager();

    private CameraAPI1Manager() {
    }

    public static CameraAPI1Manager getInstance() {
        return INSTANCE;
    }

    private CameraPreviewCallback cameraDataHandler;

    /** The old API's preview callback, which hands each frame's slot to CameraFrameHandler. */
    public synchronized CameraPreviewCallback getCameraDataHandler() {
        if (cameraDataHandler == null) {
            cameraDataHandler = new CameraPreviewCallback(new AtomicReference<>(getCameraPreviewParameters()), new AtomicInteger());
        }
        return cameraDataHandler;
    }

    /** Gives a frame slot a buffer the size of one preview frame. */
    public void allocateBuff(Frame frame) {
        frame.cameraData = getCameraPreviewParameters().allocateCameraFrameBuffer();
    }
}
