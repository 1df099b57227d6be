package com.vc.hwlib.video;

/** The camera through the older API: the same plain stand-in as CameraAPI2Manager. */
public class CameraAPI1Manager extends CameraAPI2Manager {
    private static final CameraAPI1Manager INSTANCE = new CameraAPI1Manager();

    private CameraAPI1Manager() {
    }

    public static CameraAPI1Manager getInstance() {
        return INSTANCE;
    }
}
