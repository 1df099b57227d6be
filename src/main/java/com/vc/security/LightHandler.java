/*
 * Forwards posting and removal of runnables to one android.os.Handler created with the instance.
 */
package com.vc.security;

import android.os.Handler;

import com.vc.interfaces.ILightHandler;

public class LightHandler implements ILightHandler {

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * posted runnables run on that thread.
	 */
	private final Handler mAppHandler = new Handler();

	@Override
	public void post(Runnable r) {
		mAppHandler.post(r);
	}

	@Override
	public void postDelayed(Runnable r, long delayMillis) {
		mAppHandler.postDelayed(r, delayMillis);
	}

	@Override
	public void removeCallbacks(Runnable r) {
		mAppHandler.removeCallbacks(r);
	}

	/**
	 * Returns this same handler whatever the flag.
	 */
	public ILightHandler getSafeHandler(boolean isLightOpt) {
		return this;
	}

	@Override
	public void removeCallbacksAndMessages(Object token) {
		mAppHandler.removeCallbacksAndMessages(token);
	}

}
