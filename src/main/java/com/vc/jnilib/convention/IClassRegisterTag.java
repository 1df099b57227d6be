package com.vc.jnilib.convention;

/** A callback object registered with the native side under its tag. */
public interface IClassRegisterTag {
    String getTag();
}
