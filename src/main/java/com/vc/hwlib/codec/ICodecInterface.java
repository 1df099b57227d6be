package com.vc.hwlib.codec;

/** A hardware video codec as the native engine drives it: set up, fed frame by frame, released. */
public interface ICodecInterface {
    boolean init(String name, String tag, int profile, int level, int color);

    void setMediaFormat(int width, int height, int frameRate, int bitrateKbps);

    long convert(byte[] inputData, byte[] outputData, long timestamp);

    boolean requestKeyFrame();

    boolean setBitrate(int value);

    void release();

    String getCodecClassName();
    boolean isKeyFrame();
}
