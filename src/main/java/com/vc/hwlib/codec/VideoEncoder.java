/*
 * Wraps an Android MediaCodec hardware video encoder behind ICodecInterface. init stores the codec
 * name, MIME type, profile, level and color format. setMediaFormat then runs reinit, which
 * releases any old codec and creates a new one bound to the calling thread, and configures and
 * starts it. convert pushes one raw frame in and pulls at most one encoded frame out, both without
 * blocking. Later calls must come from the thread that ran reinit until release clears that
 * binding.
 */
package com.vc.hwlib.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class VideoEncoder implements ICodecInterface {
	private final String CODEC_TAG = VideoEncoder.class.getSimpleName();
	private MediaCodec mCodec;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;
    private Thread mediaCodecThread;
    private MediaCodec.BufferInfo mOutputBufferInfo;
    private String mName;
    private String mTag;
    private int mProfile;
    private int mLevel;
    private int mColor;
    /**
     * Starts true so the first frame queued after setup carries the sync-frame flag. convert then
     * resets it from each output buffer's flags, and requestKeyFrame sets it again.
     */
    private boolean mKeyFrame = true;
    private long mInputTimeStamp = 0;
    private long mOutputTimeStamp = 0;
    /**
     * Sized by setMediaFormat to one frame of width*height*3/2 bytes, returned by the getters and
     * dropped by release.
     */
    private byte[] mJniInputData;
    private byte[] mJniOutputData;
    private static final boolean PRINT_LOG = false;

    /**
     * While a thread is recorded by reinit, a call from any other thread throws. After release the
     * field is null, so any thread passes.
     */
    private void checkOnMediaCodecThread() {
		if (mediaCodecThread != null
				&& mediaCodecThread.getId() != Thread.currentThread().getId()) {
			throw new RuntimeException(
					"MediaCodecVideoEncoder previously operated on "
							+ mediaCodecThread + " but is now called on "
							+ Thread.currentThread());
		}
	}

	@Override
	public long convert(byte[] inputData, byte[] outputData, long timestamp) {
		checkOnMediaCodecThread();
		// A timeout of 0 means no wait: if no input buffer is free, the frame in inputData is
		// skipped and only the output side runs.
		int inputBufferIndex = mCodec.dequeueInputBuffer(0);
		mInputTimeStamp = System.nanoTime()/1000;
		if (inputBufferIndex >= 0) {
			try {
				ByteBuffer inputBuffer = mInputBuffers[inputBufferIndex];
				inputBuffer.clear();
				// If inputData is larger than the codec buffer, put throws, and that is rethrown
				// as a plain RuntimeException.
				inputBuffer.put(inputData, 0, inputData.length);
				mCodec.queueInputBuffer(inputBufferIndex, 0, inputData.length, mInputTimeStamp, mKeyFrame ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
			} catch (Exception e){
				e.printStackTrace();
				throw new RuntimeException();
			}
		}

		int res = 0;
		// Also non-blocking, and only one encoded buffer is drained per call, so output can trail
		// input by several calls.
		int outputBufferIndex = mCodec.dequeueOutputBuffer(mOutputBufferInfo, 0);
		// Read even when no buffer was dequeued, in which case it keeps the value from the last
		// filled BufferInfo.
		mOutputTimeStamp = mOutputBufferInfo.presentationTimeUs;
		if (outputBufferIndex >= 0) {
			try {
				// Whether this output is a sync frame decides the flag put on the next queued
				// input.
				mKeyFrame = (mOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == 1;
				ByteBuffer outputBuffer = mOutputBuffers[outputBufferIndex];
				res = mOutputBufferInfo.size;

				outputBuffer.position(mOutputBufferInfo.offset);
				// outputData must hold at least size bytes. The position is restored to offset
				// after the copy.
				outputBuffer.get(outputData, 0, res);
				outputBuffer.position(mOutputBufferInfo.offset);

				mCodec.releaseOutputBuffer(outputBufferIndex, false);
			} catch (Exception e){
				e.printStackTrace();
				throw new RuntimeException();
			}
		} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			mOutputBuffers = mCodec.getOutputBuffers();
		}
		return res;
	}

	@Override
	public boolean init(String name, String tag, int profile, int level, int color) {
        // Only tears down the previous codec and stores parameters; the codec itself is created
        // later by reinit.
        release();
		mName = name;
		mTag = tag;
		mProfile = profile;
		mLevel = level;
		mColor = color;
        return true;
    }
	
	public void reinit() {
		init(mName, mTag, mProfile, mLevel, mColor);
		mediaCodecThread = Thread.currentThread();
		try {
			// Uses the exact component name in mName. An IOException is only printed.
			mCodec = MediaCodec.createByCodecName(mName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mOutputBufferInfo = new MediaCodec.BufferInfo();
	}

	@Override
	public void release() {
        mInputBuffers = null;
        mOutputBuffers = null;

        if (mCodec != null) {
			// Offers an end-of-stream marker if an input buffer is free right now, then stops
			// without draining.
			int inputBufferIndex = mCodec.dequeueInputBuffer(0);
			if (inputBufferIndex >= 0) {
				mCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			}
			mCodec.stop();
			mCodec.release();
		}
        mJniInputData = null;
        mJniOutputData = null;
		mCodec = null;
		mOutputBufferInfo = null;
		mediaCodecThread = null;
    }

	@Override
	public boolean requestKeyFrame() {
		checkOnMediaCodecThread();
        mKeyFrame = true;
		Bundle param = new Bundle();
		param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
		// Needs a started codec, so setMediaFormat must have run first.
		mCodec.setParameters(param);
		return true;
	}

	@Override
	public boolean setBitrate(int value) {
		checkOnMediaCodecThread();
		Bundle param = new Bundle();
		// Scales by 1024, so 500 becomes 512000 bits per second.
		param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE,  (value * 1024));
		mCodec.setParameters(param);
        return true;
    }
	
	@Override
	public void setMediaFormat(int width, int height, int frameRate, int bitrateKbps) {
		// Releases any earlier codec and builds a new one, so calling this again switches format.
		reinit();
        // Example: 640x480 gives 460800 bytes, which is also passed as KEY_MAX_INPUT_SIZE.
        int bufferSize = width * height * 3 / 2;
        mJniInputData = new byte[bufferSize];
        mJniOutputData = new byte[bufferSize];
		long gop_sec = 18;
		long framerate_sec = 10;
		final MediaFormat fmt = new MediaFormat();
		fmt.setString(MediaFormat.KEY_MIME, mTag);
		fmt.setInteger(MediaFormat.KEY_WIDTH, width);
		fmt.setInteger(MediaFormat.KEY_HEIGHT, height);
		fmt.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		// 18 times 10 gives an I-frame interval of 180 seconds.
		fmt.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int)(gop_sec*framerate_sec));
		// Scales by 1000, so 800 becomes 800000 bits per second.
		fmt.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1000);
		fmt.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
		fmt.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColor);
        // A value of -1 leaves profile, and below it level, to the codec default.
        if(-1 != mProfile) {
            fmt.setInteger(MediaFormat.KEY_PROFILE, mProfile);
        }
        if(-1 != mLevel) {
            fmt.setInteger(MediaFormat.KEY_LEVEL, mLevel);
        }
		fmt.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
		mCodec.configure(fmt, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		mCodec.start();

		// Buffer arrays are read only after start; convert indexes into them.
		mInputBuffers = mCodec.getInputBuffers();
		mOutputBuffers = mCodec.getOutputBuffers();
	}

	/**
	 * The caller's format is used as given and must contain width and height, which size the byte
	 * arrays.
	 */
	public void setMediaFormat(MediaFormat fmt) {
		reinit();
        int width = fmt.getInteger(MediaFormat.KEY_WIDTH);
        int height = fmt.getInteger(MediaFormat.KEY_HEIGHT);
        int bufferSize = width * height * 3 / 2;
        mJniInputData = new byte[bufferSize];
        mJniOutputData = new byte[bufferSize];
		mCodec.configure(fmt, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		mCodec.start();

		mInputBuffers = mCodec.getInputBuffers();
		mOutputBuffers = mCodec.getOutputBuffers();
	}

	@Override
	public String getCodecClassName() {
		return CODEC_TAG;
	}
	
	public byte[] getInputData() {
		return mJniInputData;
	}
	
	public long getInputTimeStamp() {
		return mInputTimeStamp;
	}
	
	public byte[] getOutputData() {
		return mJniOutputData;
	}
	
	public long getOutputTimeStamp() {
		return mOutputTimeStamp;
	}
	
	@Override
	public boolean isKeyFrame() {
		return mKeyFrame;
	}
}
