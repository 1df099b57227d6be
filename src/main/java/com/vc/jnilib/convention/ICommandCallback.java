package com.vc.jnilib.convention;

/** Methods the native side calls on the callback object registered under its tag. */
public interface ICommandCallback {
    void OnCommandCameraFlash(byte[] peerId, boolean enable);
    void OnCommandExpertMode(byte[] peerId, boolean enable);
    void OnCommandRotate(byte[] peerId, int angle);
    void OnCommandShowTarget(byte[] peerId, int ptX, int ptY);
}
