package com.vc.data.struct;

/** A sound to play: a raw resource (or a file at path) on a stream, loopCount times (0: until stopped). */
public class AudioTask {
    public final int resId;
    public final String path;
    public final int streamType;
    public final int loopCount;

    public AudioTask(int resId, int streamType) {
        this(resId, streamType, 0);
    }

    public AudioTask(int resId, int streamType, int loopCount) {
        this.resId = resId;
        this.path = null;
        this.streamType = streamType;
        this.loopCount = loopCount;
    }
}
