/*
 * Answers the codec helper interface with fixed values: no encoding or decoding support, null for
 * every codec lookup, and an inquiry that does nothing, all through one shared instance.
 */
package com.vc.security;

import android.media.MediaCodecInfo;

import com.vc.interfaces.ICodecHelper;

import unnamed.RunningStateChecker;

public class CodecManagerFake implements ICodecHelper {
	/**
	 * The holder class is initialized only when getInstance first touches it, so the single
	 * instance is created lazily and once, under the JVM's class-initialization locking.
	 */
	public static class SingletonHolder {
		public static final CodecManagerFake HOLDER_INSTANCE = new CodecManagerFake();

		private SingletonHolder() { }
	}

	public static CodecManagerFake getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	@Override
	public void startManager() {
		// Not implemented
	}

	@Override
	public void stopManager() {
		// Not implemented
	}

	@Override
	public void configureManager() {
		// Not implemented
	}

	@Override
	public boolean isDecodingSupported() {
		return false;
	}

	@Override
	public boolean isEncodingSupported() {
		return false;
	}

	@Override
	public boolean isInBlackList() {
		return false;
	}

	@Override
	public boolean isInWhiteList() {
		return false;
	}

	/**
	 * Running state is delegated to RunningStateChecker with this instance.
	 */
	@Override
	public boolean isRunning() {
		return RunningStateChecker.check(this);
	}

	@Override
	public MediaCodecInfo getDecoderByMime(String mime) {
		return null;
	}

	@Override
	public String getDecoderMime() {
		return null;
	}

	@Override
	public String getEcoderMime() {
		return null;
	}

	@Override
	public MediaCodecInfo getEncoderByMime(String mime) {
		return null;
	}

	@Override
	public void inquiryInstalledCodecList() {
		// Not implemented
	}

}
