package com.vc.jnilib.convention;

/** Methods the native side calls on the callback object registered under its tag. */
public interface IServerPropertyCallback {
    void OnPropertiesUpdated();
}
