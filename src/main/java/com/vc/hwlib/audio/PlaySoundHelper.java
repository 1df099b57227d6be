package com.vc.hwlib.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.struct.AudioTask;
import com.vc.hwlib.display.ProximityScreenLockHelper;
import com.vc.hwlib.sensors.ProximitySensor;

import java.io.IOException;

/**
 * given class controls sound when user gets call or chat notification.
 */
@SuppressWarnings("Convert2Lambda")
public class PlaySoundHelper implements MediaPlayer.OnErrorListener {

	private static final boolean PRINT_LOG = false;

	private final PreferencesManager preferences = new PreferencesManager(App.getAppContext());
	private MediaPlayer mMp;
	public static boolean isNotificationSoundPlaying;
	private Handler mHandler;
	private Runnable mRunnable;

	/**
	 * A null path means the sound comes from the raw resource task.resId. Failures are only
	 * printed, so the player can be left with no source; prepare() then throws, and play() catches
	 * that.
	 */
	private void setDataSource(AudioTask task, MediaPlayer mp) {
		if (task.path == null) {
			try {
				Resources res = App.getAppContext().getResources();
				AssetFileDescriptor afd = res.openRawResourceFd(task.resId);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				mp.setDataSource(task.path);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not go on to call a
	 * completion listener. The player is already released by then.
	 */
	@Override
	public boolean onError(MediaPlayer mMp, int what, int extra) {
		releaseMp();
		return true;
	}

	/**
	 * plays given task.
	 * @param task class contained info regarding to played track.
	 */
	public void play(AudioTask task) {
		if (task == null) return;
		// The old player and its proximity polling are torn down before a new one is made, so at
		// most one instance plays. Its listeners are cleared so its callbacks cannot reach this helper.
		if (mHandler != null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		if (mMp != null) {
			mMp.stop();
			mMp.reset();
			mMp.setOnCompletionListener(null);
			mMp.setOnPreparedListener(null);
			mMp.setOnErrorListener(null);
			mMp.release();
		}

		mMp = new MediaPlayer();
		mMp.reset();

		setDataSource(task, mMp);

		AudioManager am = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);

		AudioAttributes.Builder builder = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

		mMp.setAudioAttributes(builder.build());

		// Only loopCount 0 loops forever. Any other value plays once unless a
		// LoopOnCompletionListener is attached.
		mMp.setLooping(task.loopCount == 0); //0 = infinite

		mMp.setOnErrorListener(this);
		// Keeps the CPU awake while playing with the screen off.
		mMp.setWakeMode(App.getAppContext(), PowerManager.PARTIAL_WAKE_LOCK);

		if (!preferences.isIgnoreProximitySensor()) {

			// The Handler binds to the calling thread's Looper, so play() must run on a Looper
			// thread.
			mHandler = new Handler();

			isNotificationSoundPlaying = true;
			mRunnable = new Runnable() {

				private boolean mLastState;
				private final ProximityScreenLockHelper mScreenLockHelper = ProximityScreenLockHelper.getInstance();
				private boolean mFirstRun = true;

				@Override
				public void run() {
					if (ProximitySensor.isProximitySensorEnabled()) {
						boolean currentState = mScreenLockHelper.isProximityNear();
						if (mFirstRun) {
							// Starts from the opposite of the current reading, so the first tick
							// always applies a route.
							mLastState = !currentState;
							mFirstRun = false;
						}

						if (mLastState != currentState) {
							mLastState = currentState;
							// Near routes sound to the earpiece. Far routes it to the speaker.
							if (currentState) {
								am.setMode(AudioManager.MODE_IN_COMMUNICATION);
								am.setSpeakerphoneOn(false);
							} else {
								am.setMode(AudioManager.MODE_NORMAL);
								am.setSpeakerphoneOn(true);
							}
						}
					}
					// Posts itself again every 1000 ms. Polling only stops when releaseMp() or the
					// next play() removes the callback.
					mHandler.postDelayed(this, 1000);
				}
			};

			mHandler.postDelayed(mRunnable, 1000);
		}

		try {
			mMp.prepare();
			mMp.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void releaseMp() {
		// Stops proximity polling first and gives back the route it may have set: the normal mode
		// with the speaker off, as the idle audio session leaves it. The flag is cleared even when
		// no player exists.
		if (mHandler != null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = null;
			AudioManager am = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(false);
		}
		isNotificationSoundPlaying = false;
		if (mMp != null) {
			mMp.reset();
			mMp.setOnCompletionListener(null);
			mMp.setOnPreparedListener(null);
			mMp.setOnErrorListener(null);
			mMp.release();
			mMp = null;
		}
	}

	/**
	 * Replays the track loopCount more times. For example, 2 gives three plays in all. It only
	 * restarts for the player passed to the constructor.
	 */
	public static class LoopOnCompletionListener implements MediaPlayer.OnCompletionListener {

		private int mLoopCount;
		private final MediaPlayer mMp;

		public LoopOnCompletionListener(int loopCount, MediaPlayer mp) {
			mLoopCount = loopCount;
			mMp = mp;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			try {
				if (mLoopCount > 0 && mMp == mp) {
					mLoopCount--;
					mMp.stop();
					mMp.prepare();
					mMp.seekTo(0);
					mMp.start();
				} else {
					mMp.stop();
					mLoopCount = 0;
				}
			} catch (Exception e) {
				mMp.stop();
				mLoopCount = 0;
			}
		}
	}
}
