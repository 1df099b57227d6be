/*
 * Drives an Android video encoder through the KitKat-era API, where input and output buffers come
 * from arrays fetched after start. init stores the codec name, MIME type, profile, level and color
 * format; setMediaFormat rebuilds and starts the codec from them and binds it to the calling
 * thread, after which convert, requestKeyFrame and setBitrate must run on that thread. convert
 * feeds one raw frame and drains one encoded frame per call, and mKeyFrame carries key-frame state
 * from output back to the next input. release ends the stream, frees the codec and resets the
 * stored settings.
 */
package com.vc.hwlib.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MediaCodec19 implements ICodecInterface {
    private final String CODEC_TAG = MediaCodec19.class.getSimpleName();
    private MediaCodec.BufferInfo mCodecBufferInfo;
    private MediaCodec mCodec;
    /**
     * Id of the thread that ran setMediaFormat; 0 before setup and -1 after release, neither a
     * valid thread id, so the checked methods throw until setMediaFormat runs again.
     */
    private long mCodecThreadId;
    private int mColor = -1;
    /**
     * Starts true so the first queued frame is flagged as a key frame.
     */
    private boolean mKeyFrame = true;
    private int mLevel = -1;
    private String mName;
    private int mProfile = -1;
    private String mTag;
    /**
     * Indexed by the buffer indices the codec dequeues; filled in setMediaFormat and, for output,
     * refreshed on a buffers-changed notice.
     */
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;

    /**
     * Throws a RuntimeException naming both thread ids when called from any thread other than the
     * one that configured the codec.
     */
    public void checkOnMediaCodecThread() {
        if (this.mCodecThreadId != Thread.currentThread().getId()) {
            StringBuilder sb = new StringBuilder();
            sb.append("MediaCodecVideoEncoder previously operated on ");
            sb.append(this.mCodecThreadId);
            sb.append(" but is now called on ");
            sb.append(Thread.currentThread().getId());
            throw new RuntimeException(sb.toString());
        }
    }

    private static final boolean PRINT_LOG = false;

    public void log(String message) {
    }

    /**
     * Non-blocking: each call queues at most one input and takes at most one output, with zero
     * timeouts. Returns the output frame's presentation time in milliseconds, which need not
     * belong to inputData, or 0 when no output was taken.
     */
    public long convert(byte[] inputData, byte[] outputData, long timestamp) {
        log("convert " + inputData.length + " " + outputData.length);
        long result = 0;
        checkOnMediaCodecThread();
        // If no input buffer is free, inputData is neither queued nor kept for a later call.
        int dequeueInputBuffer = this.mCodec.dequeueInputBuffer(0);
        if (dequeueInputBuffer >= 0) {
            try {
                ByteBuffer inputBuffer = this.mInputBuffers[dequeueInputBuffer];
                ((Buffer) inputBuffer).clear();
                inputBuffer.put(inputData, 0, inputData.length);
                StringBuilder sb = new StringBuilder();
                sb.append("convert input ");
                sb.append(timestamp);
                sb.append(" ");
                sb.append(this.mKeyFrame ? "true" : "false");
                log(sb.toString());
                // timestamp is in milliseconds, the codec expects microseconds: 40 becomes 40000.
                // Flag bit 1 is the same bit that is read back from output as a key frame.
                this.mCodec.queueInputBuffer(dequeueInputBuffer, 0, inputData.length, timestamp * 1000, this.mKeyFrame ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException();
            }
        }
        int dequeueOutputBuffer = this.mCodec.dequeueOutputBuffer(this.mCodecBufferInfo, 0);
        // Read before the index is checked, so when nothing was dequeued it holds an earlier
        // BufferInfo time; it is returned only on success.
        long presentationTimeMs = this.mCodecBufferInfo.presentationTimeUs / 1000;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("convert output ");
        sb2.append(presentationTimeMs);
        sb2.append(" f:");
        sb2.append(this.mCodecBufferInfo.flags);
        log(sb2.toString());
        if (dequeueOutputBuffer >= 0) {
            try {
                // Only bit 1 is tested: flags 3 gives 3 & 1 = 1, true, while flags 2 gives 0,
                // false, so the next input is flagged only after a key-frame output.
                this.mKeyFrame = (this.mCodecBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == 1;
                ByteBuffer outputBuffer = this.mOutputBuffers[dequeueOutputBuffer];
                // outputData must hold size + 4 bytes, or the copy throws and is rethrown as
                // RuntimeException. For example, size 300 gives the prefix 00 00 01 2C, followed
                // by 300 data bytes from index 4.
                int size = this.mCodecBufferInfo.size;
                ((Buffer) outputBuffer).position(this.mCodecBufferInfo.offset);
                // 4-byte big-endian length prefix followed by the encoded data
                outputData[3] = (byte) (size & 255);
                outputData[2] = (byte) ((size >> 8) & 255);
                outputData[1] = (byte) ((size >> 16) & 255);
                outputData[0] = (byte) (size >> 24);
                outputBuffer.get(outputData, 4, this.mCodecBufferInfo.size);
                ((Buffer) outputBuffer).position(this.mCodecBufferInfo.offset);
                // Hands the buffer back once its bytes are copied, so the codec can reuse it for
                // later output.
                this.mCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                result = presentationTimeMs;
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException();
            }
        } else if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // Refreshed so later indices point at the new buffers; other negative indices, such as
            // try-again, are ignored and 0 is returned.
            this.mOutputBuffers = this.mCodec.getOutputBuffers();
        }
        return result;
    }

    public boolean init(String name, String tag, int profile, int level, int color) {
        StringBuilder sb = new StringBuilder();
        sb.append("init ");
        sb.append(this.mName);
        sb.append("\r\n");
        sb.append(this.mTag);
        sb.append("\r\np:");
        sb.append(this.mProfile);
        sb.append("\r\nl:");
        sb.append(this.mLevel);
        sb.append("\r\nc:");
        sb.append(this.mColor);
        log(sb.toString());
        // Stops any running codec first; the new settings take effect only at the next
        // setMediaFormat.
        release();
        this.mName = name;
        this.mTag = tag;
        this.mProfile = profile;
        this.mLevel = level;
        this.mColor = color;
        return true;
    }

    public void release() {
        StringBuilder sb = new StringBuilder();
        sb.append("release ");
        sb.append(this.mName);
        sb.append("\r\n");
        sb.append(this.mTag);
        sb.append("\r\np:");
        sb.append(this.mProfile);
        sb.append("\r\nl:");
        sb.append(this.mLevel);
        sb.append("\r\nc:");
        sb.append(this.mColor);
        log(sb.toString());
        // End of stream is queued only if an input buffer is free at once; stop and release follow
        // either way.
        if (this.mCodec != null) {
            int dequeueInputBuffer = this.mCodec.dequeueInputBuffer(0);
            if (dequeueInputBuffer >= 0) {
                this.mCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            this.mCodec.stop();
            this.mCodec.release();
        }
        this.mCodec = null;
        this.mName = null;
        this.mTag = null;
        this.mProfile = -1;
        this.mLevel = -1;
        this.mColor = -1;
        this.mCodecBufferInfo = null;
        this.mCodecThreadId = -1;
    }

    /**
     * Sets mKeyFrame so the next queued input carries the sync flag, and also asks the codec for a
     * sync frame through its parameters.
     */
    public boolean requestKeyFrame() {
        log("requestKeyFrame");
        checkOnMediaCodecThread();
        this.mKeyFrame = true;
        Bundle bundle = new Bundle();
        bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        this.mCodec.setParameters(bundle);
        return true;
    }

    public boolean setBitrate(int value) {
        StringBuilder sb = new StringBuilder();
        sb.append("setBitrate ");
        sb.append(value);
        log(sb.toString());
        checkOnMediaCodecThread();
        Bundle bundle = new Bundle();
        // Scales by 1024, unlike setMediaFormat's 1000: setBitrate(500) requests 512000 bits per
        // second where bitrateKbps 500 configures 500000.
        bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, value * 1024);
        this.mCodec.setParameters(bundle);
        return true;
    }

    public void setMediaFormat(int width, int height, int frameRate, int bitrateKbps) {
        StringBuilder sb = new StringBuilder();
        sb.append("setMediaFormat ");
        sb.append(width);
        sb.append(" ");
        sb.append(height);
        sb.append(" ");
        sb.append(frameRate);
        sb.append(" ");
        sb.append(bitrateKbps);
        log(sb.toString());
        // The arguments are the current fields, read before init's release clears them, so the
        // last stored settings survive while any earlier codec is torn down.
        init(this.mName, this.mTag, this.mProfile, this.mLevel, this.mColor);
        this.mCodecThreadId = Thread.currentThread().getId();
        try {
            this.mCodec = MediaCodec.createByCodecName(this.mName);
            this.mCodecBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, this.mTag);
            format.setInteger(MediaFormat.KEY_WIDTH, width);
            format.setInteger(MediaFormat.KEY_HEIGHT, height);
            // The caller's frame rate, with 180 seconds between key frames unless
            // requestKeyFrame asks for one sooner.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 180);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1000);
            // Sized for 1.5 bytes per pixel: 640 by 480 gives 640 * 480 * 3 / 2 = 460800.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, ((width * height) * 3) / 2);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, this.mColor);
            // -1 means not set, leaving the codec's own default profile or level.
            if (-1 != this.mProfile) {
                format.setInteger(MediaFormat.KEY_PROFILE, this.mProfile);
            }
            if (-1 != this.mLevel) {
                format.setInteger(MediaFormat.KEY_LEVEL, this.mLevel);
            }
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            this.mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            this.mCodec.start();
            // Fetched after start; convert indexes these arrays directly with dequeued buffer
            // indices.
            this.mInputBuffers = this.mCodec.getInputBuffers();
            this.mOutputBuffers = this.mCodec.getOutputBuffers();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("insz ");
            sb2.append(this.mInputBuffers.length);
            sb2.append(" outsz ");
            sb2.append(this.mOutputBuffers.length);
            log(sb2.toString());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    /**
     * Returns the simple class name, MediaCodec19.
     */
    @Override
    public String getCodecClassName() {
        return this.CODEC_TAG;
    }

    /**
     * True after a key-frame output or a requestKeyFrame call, until an output without the flag
     * arrives.
     */
    @Override
    public boolean isKeyFrame() {
        return this.mKeyFrame;
    }
}
