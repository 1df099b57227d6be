/*
 * Chooses and plays the sound for a call or notification, and stops it again. play() reads the
 * ringtone type and vibration mode from RingtoneStorage: the standard track goes through
 * PlaySoundHelper, a device melody through a cached Ringtone, and type 1 plays nothing. The
 * instance registers with EventBus when built, and each RingtoneStorage event marks the cached
 * melody stale so the next play() resolves it again. release() stops both sound paths and
 * vibration, and finish() unregisters from EventBus.
 */
package com.vc.hwlib.audio;

import android.media.Ringtone;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallState;
import com.vc.data.struct.AudioTask;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.impl.RingtoneVibration;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneVibration;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;
import com.vc.hwlib.audio.ringtone.util.RingtoneMapper;
import com.vc.utils.LibUtils;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * given class defines which sound for incoming call will be played (Standard or Custom Ringtone).
 */
@SuppressWarnings("unused")
public class RingtonePlayer {

	private PlaySoundHelper mPlaySoundHelper = new PlaySoundHelper();
	private IRingtoneVibration mVibrationManager = new RingtoneVibration();
	/**
	 * Set on the main thread by the EventBus handler and read in applySound(); volatile so a
	 * change is seen there.
	 */
	private volatile boolean mInvalidateRingtone;
	/**
	 * Cached melody, kept across calls until it is marked stale.
	 */
	private Ringtone mDefinedRingtoneSound;

	public RingtonePlayer() {
		// The check avoids a second registration of the same instance, which EventBus would
		// reject.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void finish() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * releaseMp() is called even if the helper never played, since it checks for a player itself.
	 */
	private void stopPlaying() {
		if (mDefinedRingtoneSound != null) {
			stopRingtonePlaying(mDefinedRingtoneSound);
		}
		releasePlaySoundHelperIfPlaying();
	}

	private void applyVibrationMode(int mode) {
		// Only modes 1 to 4 vibrate; any other value leaves vibration off.
		switch (mode){
			case 1:
				mVibrationManager.defaultVibration();
				break;
			case 2:
				mVibrationManager.shortVibration();
				break;
			case 3:
				mVibrationManager.longVibration();
				break;
			case 4:
				mVibrationManager.vibrateOnlyInTheSilentMode();
				break;
		}
	}

	private int defineVibrationMode(){
		return RingtoneStorage.getInstance().getVibrationMode();
	}

	private void applySound(AudioTask task) {
		int ringtoneType = defineRingtoneType();

		switch (ringtoneType) {
			// standard sound, also used when this is not an incoming call
			case 0:
				usePlaySoundHelper(task);
				break;

			// nothing is played
			case 1:
				break;

			// device melody, indexed from 2 in the sorted list of default melodies
			default:
				// The provider loads melodies in the background, so the list may still be null;
				// the flag then stays set and the next play() tries again.
				if (mDefinedRingtoneSound == null || mInvalidateRingtone) {
					@SuppressWarnings("unchecked")
					Map<String, String> params = (Map<String, String>) AppRingtoneProvider.getInstance().provideDefaultMelodies().getValue();
					if (params != null && !params.isEmpty()) {
						// Keys come sorted by title, so type 3 picks index 1, the second title.
						String defaultMelodyPath = params.get((String) (params.keySet().toArray()[ringtoneType - 2]));
						if (defaultMelodyPath == null) {
							return;
						}
						mDefinedRingtoneSound = RingtoneMapper.map(defaultMelodyPath);
						mInvalidateRingtone = false;
					}
				}

				if (mDefinedRingtoneSound != null) {
					playRingtone(mDefinedRingtoneSound);
				}
				break;

		}
	}

	/**
	 * Outside an incoming call the type is forced to 0, so a user melody only rings for incoming
	 * calls.
	 */
	private int defineRingtoneType() {
		int type = RingtoneStorage.getInstance().getRingtoneType();
		if (!isIncomingCall()) {
			type = 0;
		}
		return type;
	}

	private boolean isIncomingCall() {
		CallState state = App.getManagers().getAppLogic().getConferenceManager().getCallState();
		// A conference counts as incoming only when its owner is someone other than the current
		// profile.
		return  state == CallState.RECEIVE_CALL ||
				(state == CallState.CONFERENCE && !LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId()));
	}

	private void playRingtone(Ringtone ringtone) {
		ringtone.play();
	}

	public void play(AudioTask task) {
		applySound(task);
		int vibrationMode = defineVibrationMode();
		// Vibration is tied to RECEIVE_CALL alone, not to an incoming conference.
		if (App.getManagers().getAppLogic().getConferenceManager().getCallState() == CallState.RECEIVE_CALL) {
			applyVibrationMode(vibrationMode);
		}
	}

	public void release() {
		stopPlaying();
		stopVibration();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(RingtoneStorage ringtoneStorage) {
		invalidateRingtone();
		EventBus.getDefault().removeStickyEvent(ringtoneStorage);
	}

	private void invalidateRingtone() {
		mInvalidateRingtone = true;
	}

	private void releasePlaySoundHelperIfPlaying() {
		mPlaySoundHelper.releaseMp();
	}

	private void stopRingtonePlaying(Ringtone ringtone){
		ringtone.stop();
	}

	private void usePlaySoundHelper(AudioTask task) {
		mPlaySoundHelper.play(task);
	}

	private void stopVibration(){
		mVibrationManager.stopVibrate();
	}
}
