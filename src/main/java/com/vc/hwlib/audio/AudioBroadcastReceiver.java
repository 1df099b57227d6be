/*
 * Turns system audio broadcasts into calls on one listener: a headset becoming noisy or a wired
 * plug change becomes a HeadsetType, and a ringer change becomes a ringer mode int. Call
 * register() before broadcasts can arrive, since onReceive() uses the listener without a null
 * check. register() first undoes any earlier registration, so calling it again swaps the listener
 * instead of adding a second registration. unregister() is idempotent.
 */
package com.vc.hwlib.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.vc.app.App;
import com.vc.data.enums.HeadsetType;
import com.vc.intent.SystemActions;
import com.vc.utils.log.TraceHelper;

/**
 * One instance serves one listener at a time, and the listener field doubles as the "currently
 * registered" flag.
 */
public class AudioBroadcastReceiver extends BroadcastReceiver {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = "AudioBroadcastReceiver";

    public interface IAudioBroadcastListener {
        void setRingerMode(int mode);

        void setWiredHeadset(HeadsetType state);
    }

    private IAudioBroadcastListener m_listener;

    public AudioBroadcastReceiver() {
        m_listener = null;
    }

    /**
     * The unregister() call first matters: without it a second register() would leave the receiver
     * registered twice with the system.
     */
    public void register(IAudioBroadcastListener listener) {
        unregister();
        m_listener = listener;
        App.getAppContext().registerReceiver(this,
                SystemActions.getAudioIntentFilter());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (App.getConfig().isShowReceivedIntents)
            TraceHelper.printTraceMethodName("action =  " + action);
        // Becoming noisy is reported as NONE, the same as an unplug.
        if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            m_listener.setWiredHeadset(HeadsetType.NONE);
        } else if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
            // A missing ringer extra is treated as normal mode.
            final int state = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE,
                    AudioManager.RINGER_MODE_NORMAL);

            m_listener.setRingerMode(state);
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            final boolean havePlug = intent.getIntExtra("state", 0/*HEADSET_UNPLUGGED*/)
                    != 0/*HEADSET_UNPLUGGED*/;
            final boolean isMicrophone = intent.getIntExtra("microphone", 0) != 0;

            // For example, state=1 and microphone=0 give HEADPHONES, state=1 and microphone=1 give
            // HEADSET, and state=0 gives NONE whatever the microphone extra says.
            final HeadsetType roteStatus = havePlug ? (isMicrophone ? HeadsetType.HEADSET :
                    HeadsetType.HEADPHONES) : HeadsetType.NONE;
            m_listener.setWiredHeadset(roteStatus);
        } else {
            // Any action outside the three handled here is treated as a programming error.
            throw new IllegalStateException("Unknown action: " + action);
        }
    }

    /**
     * The null-listener guard keeps a repeat call, or one made before register(), from asking the
     * system to unregister a receiver it does not hold, which Android rejects with an
     * IllegalArgumentException.
     */
    public void unregister() {
        if (m_listener != null) {
            App.getAppContext().unregisterReceiver(this);
            m_listener = null;
        }
    }
}
