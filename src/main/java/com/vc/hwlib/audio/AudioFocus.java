/*
 * Tracks audio focus for one stream at a time and hides the difference between the stream-based
 * focus API and the AudioFocusRequest API available from Android 8 (API 26). create picks the
 * subclass by SDK level. requestAudioFocus and releaseAudioFocus keep m_state and m_streamType in
 * step with what the system answered. onAudioFocusChange records system loss and gain events and
 * forwards them to the listener. Subclasses supply only the raw request and abandon calls and the
 * rule for when two streams count as the same.
 */
package com.vc.hwlib.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

public abstract class AudioFocus implements AudioManager.OnAudioFocusChangeListener {
	protected static final String		TAG = "AudioFocus";
	private static final boolean		PRINT_LOG = false;
	
	/**
	 * Copies of AudioManager constants, assigned once in the static block below.
	 */
	public static int					AUDIOFOCUS_NONE;
	public static final int				AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
	public static int					AUDIOFOCUS_REQUEST_DELAYED;
	static {
		if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {//api lev 26
			AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
			AUDIOFOCUS_NONE = AudioManager.AUDIOFOCUS_NONE;
			AUDIOFOCUS_REQUEST_DELAYED = AudioManager.AUDIOFOCUS_REQUEST_DELAYED;
		}
		else {
			AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
			AUDIOFOCUS_NONE = AudioManager.AUDIOFOCUS_NONE; 
			AUDIOFOCUS_REQUEST_DELAYED = AudioManager.AUDIOFOCUS_REQUEST_DELAYED;
		}
	}
	
	public interface IFocusChangeListener {
		void	onAudioFocusChange(int focusChange);
	}

	protected final IFocusChangeListener m_listener;
	protected final AudioManager mAudioManager;
	/**
	 * Holds AUDIOFOCUS_NONE, AUDIOFOCUS_GAIN or one of the three loss codes; only GAIN counts as
	 * holding focus.
	 */
	protected int m_state = AUDIOFOCUS_NONE;
	/**
	 * The stream of the last granted or delayed request; it is not reset on release.
	 */
	protected int m_streamType;
	
	public AudioFocus(AudioManager manager, IFocusChangeListener listener) {
		mAudioManager = manager;
		m_listener = listener;
	}
	
	public static AudioFocus create(AudioManager manager, IFocusChangeListener listener) {
		AudioFocus af;
		
		if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT) {
			af = new AudioFocusPre26API(manager, listener);
		}
		else {
			af = new AudioFocus26API(manager, listener);
		}
		return af;
	}

	public static class AudioFocusPre26API extends AudioFocus {

		public AudioFocusPre26API(AudioManager manager, IFocusChangeListener listener) {
			super(manager, listener);
		}

		@Override
		public int releaseAudioFocus_api() {
			return mAudioManager.abandonAudioFocus(this); 
		}
		
		@Override
		public int requestAudioFocus_api(int streamType) {
			// The stream-based request always asks for full, permanent gain.
			return mAudioManager.requestAudioFocus(this, streamType, AudioManager.AUDIOFOCUS_GAIN);
		}
		
		@Override
		public boolean sameStreams(int newStream, int curStream) {
			return newStream == curStream;
		}
	}
	
	public static class AudioFocus26API extends AudioFocus {

		private AudioFocusRequest m_focusRequest = null;
		public AudioFocus26API(AudioManager manager, IFocusChangeListener listener) {
			super(manager, listener);
		}

		@Override
		public int releaseAudioFocus_api() {
			// The stored request is cleared before abandoning, so a second release reports granted
			// without calling the system.
			if (m_focusRequest != null) {
				AudioFocusRequest rr = m_focusRequest;
				m_focusRequest = null;
				return mAudioManager.abandonAudioFocusRequest(rr); 
			}
			return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		
		@Override
		public int requestAudioFocus_api(int streamType) {
			// Only the usage differs by stream; the content type is always speech.
			int audioAttrUsage = getUsageFromStreamType(streamType);

			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(audioAttrUsage)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.build();

			// Because delayed gain is accepted, the system may answer AUDIOFOCUS_REQUEST_DELAYED,
			// and the grant later arrives through onAudioFocusChange on this object.
			m_focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setAudioAttributes(audioAttributes)
					.setAcceptsDelayedFocusGain(true)
					.setOnAudioFocusChangeListener(this)
					.build();

			return mAudioManager.requestAudioFocus(m_focusRequest);
		}
		
		@Override
		public boolean sameStreams(int newStream, int curStream) {
			// Streams count as the same when they map to the same usage. Example:
			// STREAM_VOICE_CALL and STREAM_RING both map to USAGE_VOICE_COMMUNICATION, so
			// switching between them keeps focus; only STREAM_MUSIC maps to a different usage.
			return newStream == curStream || (getUsageFromStreamType(newStream) == getUsageFromStreamType(curStream));
		}

		private int getUsageFromStreamType(int streamType) {
			return streamType == AudioManager.STREAM_MUSIC ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION;
		}
	}
	
	public abstract int releaseAudioFocus_api();
	public abstract int requestAudioFocus_api(int streamType);
	public abstract boolean sameStreams(int newStream, int curStream);
	
	public boolean hasFocus() {
		// Transient loss and duck states all report false here.
		return m_state == AudioManager.AUDIOFOCUS_GAIN; 
	}
	public boolean hasFocus(int streamType) {
		return (m_state == AudioManager.AUDIOFOCUS_GAIN) && sameStreams(streamType, m_streamType); 
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Codes other than the three losses and full GAIN, such as transient gains, change nothing
		// and are not forwarded.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS 	||
			focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
			focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			m_state = focusChange;
		} 
		else
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			m_state = focusChange;	
		}
		else {
			return;
		}

		// The listener is called after m_state is updated, so it sees the new state through
		// getState and hasFocus.
		m_listener.onAudioFocusChange(focusChange);
	}

	
	public int getState() {
		return m_state;
	}
	public int getStreamType() {
		return m_streamType;
	}
	
	public void releaseAudioFocus() {
		// Skipping when state is NONE means a repeated release makes no second system call.
		if (m_state != AUDIOFOCUS_NONE) {
			releaseAudioFocus_api();
			
			m_state = AUDIOFOCUS_NONE;
			if (PRINT_LOG)
				Log.d(TAG, " Audio focus released ");
		}
	}
	
	public int requestAudioFocus(int requestedStream) {
		// A compatible stream returns granted without asking the system; any other stream releases
		// focus first and then requests again.
		if (hasFocus()) {
			if (sameStreams(requestedStream, m_streamType)) {
				if (PRINT_LOG)
					Log.d(TAG, " Audio focus is granted already (requestAudioFocus()");
				return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
			else
				releaseAudioFocus();
		}

		int result = requestAudioFocus_api(requestedStream);

		if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			m_streamType = requestedStream;
			m_state = AudioManager.AUDIOFOCUS_GAIN;
			if (PRINT_LOG)
				Log.d(TAG, " Got audio focus right now.");
			return AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		else
		if (result == AUDIOFOCUS_REQUEST_DELAYED) {
			m_streamType = requestedStream;
			m_state = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
			if (PRINT_LOG)
				Log.d(TAG, " Request delayed.");
			return result;
		}
		else
		if (result != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {// unexpected result, drop the request
			releaseAudioFocus_api();
		}

		m_state = AUDIOFOCUS_NONE;
		if (PRINT_LOG)
			Log.d(TAG, " No audio focus. ");
		return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
	}
}
