package com.vc.listeners;

/** Camera errors that go to the server with the conference's device properties. */
public final class CameraErrorsSender {
    private CameraErrorsSender() {
    }

    /** The errors since the last call, one a line; the camera here (CameraAPI2Manager) reports none. */
    public static String pullLastErrors() {
        return "";
    }
}
