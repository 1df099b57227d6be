/*
 * Creates, starts, stops and destroys the playback side of an audio session, through a Java player
 * or a native engine depending on the session's engine type. Calls must run in the order create,
 * start, stop, destroy; destroy stops a running player itself, and create throws if the player
 * already exists. Channel state lives in AudioChannel and is updated through onCreate, onStart,
 * onStop and onDestroy. The native engine is set up, controlled and switched off through the JNI
 * manager on every engine type, with the Java player added only for non-native engines.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.os.Build;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.AudioEngineType;
import com.vc.interfaces.observer.OnPeriodicEventListener;

class AudioPlayer extends AudioChannel implements OnPeriodicEventListener {
	private static final String		TAG = AudioPlayer.class.getSimpleName();
	private static final boolean	PRINT_LOG = App.getConfig().isDebug;
 
	private AudioPlayerJava m_javaAudioPlayer;
	
	//=================================================================================================
	public AudioPlayer(){
		// The Java player is made lazily in create and reused on later create cycles.
		m_javaAudioPlayer = null;
	}
	
	//=================================================================================================
	@Override
	public boolean create(AudioSession audioSession, boolean recording) {
		if (isExists())
			throw new IllegalStateException("Nested create player");

		boolean 			success = false;
		AudioEngineType 	aet = audioSession.getEngineType();
		
		if (aet.isNative() == false) {
			if (m_javaAudioPlayer == null)
				m_javaAudioPlayer = new AudioPlayerJava(this);

			// Here success means a step failed: createPlayer's result is negated, and each later
			// step runs only while it is still false.
			success = m_javaAudioPlayer.createPlayer(audioSession, recording) == false;
		}
		
		// config whatever engine is used
		AudioDeviceDescriptor aDD = audioSession.device();
		
		if (success == false) {
			AudioDeviceDescriptor.DevParams dp = aDD.getOutParams();
			
			// Output parameters of the session device supply the system id, sample rate and buffer
			// size; the result is negated like createPlayer's.
			success = App.getManagers().getAppLogic().getJniManager().InitAudioEngine(true, 
					aet,
					dp.getSystemId(),
					aDD.getTypeOut().toInt(),
					audioSession.getStream(),
					dp.sampleRate,
					dp.bufferSizeInSamples,
					audioSession.getBufferedSamplesPreset()) == false;
		}
		
		// 24 or higher -setup audio routing
		if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && success == false) {
			// A native engine supplies its own routing object; both paths then route to the output
			// AudioDeviceInfo.
			if (aet.isNative())
				setRoutingObject(App.getManagers().getAppLogic().getJniManager().GetAudioRoutingObject(true));
			
			setAudioRouting(aDD.getOutParams().getSysParams());
		}
		if (PRINT_LOG)
			Log.i(TAG, "Create player for " + audioSession + ". Success: " + !success);

		// On failure the Java player is torn down and onCreate is not called.
		if (success) {
			if (aet.isNative() == false)
				m_javaAudioPlayer.destroyPlayer();
			
			return false;
		}
		
		onCreate(audioSession, recording);
		return true;
	}
	
	//=================================================================================================
	@Override
	public void destroy() {
		if (!isExists())
			return;

		// The player is stopped before its routing is cleared and the engine is switched off.
		stop();
		clearRoutingObject();

		AudioEngineType aet = m_session.getEngineType();

		if (aet.isNative() == false)
			m_javaAudioPlayer.destroyPlayer();

		AudioDeviceDescriptor aDD = m_session.device();

		// The engine is switched off with the same output system id and type used in create.
		App.getManagers().getAppLogic().getJniManager().SwitchOffAudioEngine(true,
				aet,
				aDD.getOutParams().getSystemId(),
				aDD.getTypeOut().toInt());

		if (PRINT_LOG)
			Log.i(TAG, "Player destroyed for " + m_session);
		
		onDestroy();
	}
	
	//=================================================================================================
	@Override
	public void setMuteState(boolean enabled) {
		App.getManagers().getAppLogic().getJniManager().MuteAudioStream(true, enabled);
	}

	//=================================================================================================
	@Override
	public void onPeriodicNotification() {
	}

	//=================================================================================================
	@Override
	public boolean start() {
		if (!isExists())
			throw new IllegalStateException("Player not created yet");

		if (m_session.getEngineType().isNative() == false)
			m_javaAudioPlayer.runPlayer();

		// Unlike create, this result is used without negation: true is reported as success to
		// onStart and the caller.
		boolean success = App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(true, 1, AudioHelper.getTimeMs());

		// 24 or higher - control actual routing?
		if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && success && PRINT_LOG) {
			AudioDeviceInfo recSysParams = m_session.device().getOutParams().getSysParams();
			if (recSysParams != null) {
				AudioDeviceInfo playerActualRoutedDevice = getRoutedDevice();

				if (playerActualRoutedDevice != null && playerActualRoutedDevice.getId() != recSysParams.getId())
					Log.w(TAG, "Requested routing is differ. Dev " + devInfoStr(recSysParams) + " actual " + devInfoStr(playerActualRoutedDevice));
			}
		}

		onStart(success);
		if (PRINT_LOG)
			Log.i(TAG, "Start player for " + m_session + ". Success: " + success);
		return success;
	}

	//=================================================================================================
	@Override
	public void stop() {
		// Does nothing unless the player is running, so destroy can call it on a stopped player.
		if (!isRunning())
			return;

		if (m_session.getEngineType().isNative() == false)
			m_javaAudioPlayer.stopPlayer();

		App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(true, 2, 0);

		if (PRINT_LOG)
			Log.i(TAG, "Player stopped for " + m_session);

		onStop();
	}

	@Override
	public int getDefaultSamplerate() {
		// A fixed 16000 Hz, whatever the device supports.
		return 16000;
	};
}
