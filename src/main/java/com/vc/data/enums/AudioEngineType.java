package com.vc.data.enums;

/** The audio engine a session runs: the native ones (OpenSL, AAudio) play inside the native side. */
public enum AudioEngineType {
    stub(0, false),
    java(1, false),
    opensl(2, true),
    aaudio(3, true);

    private final int value;
    private final boolean isNative;

    AudioEngineType(int value, boolean isNative) {
        this.value = value;
        this.isNative = isNative;
    }

    public int toInt() {
        return value;
    }

    public boolean isNative() {
        return isNative;
    }

    public boolean isJava() {
        return this == java;
    }
}
