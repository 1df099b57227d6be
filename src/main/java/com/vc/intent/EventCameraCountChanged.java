/*
 * An immutable event with an error flag, a camera id and a camera count, fixed by the constructor
 * and read through getters.
 */
package com.vc.intent;

/** Posted on the SDK's event bus. */
public class EventCameraCountChanged {
    private final boolean error;
    private final int cameraId;
    private final int cameraCount;

    public EventCameraCountChanged(boolean error, int cameraId, int cameraCount) {
        this.error = error;
        this.cameraId = cameraId;
        this.cameraCount = cameraCount;
    }

    public boolean isError() {
        return error;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getCameraCount() {
        return cameraCount;
    }
}
