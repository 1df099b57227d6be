/*
 * Holds four static on/off flags for hardware VP8 and H.264 encoding and decoding, each written
 * only by its own setter.
 */
package com.vc.hwlib.codec;

/** Whether hardware encoding and decoding are on, per codec, as the user's settings say. */
public final class CodecState {
    /**
     * All four are volatile so a setting written on one thread is seen by readers on another.
     */
    private static volatile boolean hardwareVideoEncodeVp8;
    private static volatile boolean hardwareVideoEncodeH264;
    private static volatile boolean hardwareVideoDecodeVp8;
    private static volatile boolean hardwareVideoDecodeH264;

    private CodecState() {
    }

    public static void setHardwareVideoEncode_VP8(boolean on) {
        hardwareVideoEncodeVp8 = on;
    }

    public static void setHardwareVideoEncode_H264(boolean on) {
        hardwareVideoEncodeH264 = on;
    }

    public static void setHardwareVideoDecode_VP8(boolean on) {
        hardwareVideoDecodeVp8 = on;
    }

    public static void setHardwareVideoDecode_H264(boolean on) {
        hardwareVideoDecodeH264 = on;
    }
}
