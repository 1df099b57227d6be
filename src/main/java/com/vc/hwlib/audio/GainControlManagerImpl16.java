/*
 * Wraps the platform AutomaticGainControl for one audio session. initAudioSource must precede
 * isEnabled, setEnabled and release, and it marks the manager initialized even when no gain
 * control was created. isUsable tests once on a throwaway recorder whether the effect can really
 * be enabled, and caches OK or BROKEN in a static reference shared by all instances. The probe
 * saves the current effect and the initialized flag and restores both before returning, so the
 * manager's own state is unchanged afterwards.
 */
package com.vc.hwlib.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;

import com.vc.data.enums.FirstAudioEffectCheckState;

import java.util.concurrent.atomic.AtomicReference;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GainControlManagerImpl16 extends GainControlManager {
    private static final String TAG = "GainControlManagerImpl16";
    private final static boolean PRINT_LOG = false;

    private AutomaticGainControl mAgc;
    private boolean mIsInited;

    @Override
    public void initAudioSource(int audioSessionId) {
        try {
            if (AutomaticGainControl.isAvailable()) {
                mAgc = AutomaticGainControl.create(audioSessionId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Set even when no AGC exists, so later calls become no-ops or report false instead of
        // throwing.
        mIsInited = true;
    }

    @Override
    public void initAudioSource(AudioRecord audioRecord) {
        this.initAudioSource(audioRecord.getAudioSessionId());
    }

    @Override
    public boolean isAvailable() {
        boolean isAvailable = false;
        try {
            isAvailable = AutomaticGainControl.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    @Override
    public boolean isEnabled() {
        if(!mIsInited) {
            throw new IllegalStateException("Not inited!");
        }
        return mAgc == null ? false : mAgc.getEnabled();
    }

    @Override
    public boolean isUsable() {
        boolean res = isAvailable();
        if(!res) {
            return false;
        }
        FirstAudioEffectCheckState checkState = sFirstCheckState.get();
        if(checkState != null) {
            switch (checkState) {
                case OK:
                    return true;
                case BROKEN:
                    return false;
            }
        }
        // Built outside any try, so an exception from the AudioRecord constructor reaches the
        // caller and leaves the cache unset.
        AudioRecord audioRecord = new AudioRecord(AudioSettings.AUDIO_RECORDER_SOURCE, AudioSettings.getSampleRateDefaultRecorder(),
                AudioSettings.IN_CHANNEL_FORMAT,
                AudioSettings.AUDIO_FORMAT, AudioSettings.getSettingsForRate(AudioSettings.getSampleRateDefaultRecorder()).audioRecorderBufferSizeInBytes);
        AutomaticGainControl prevAgc = mAgc;
        boolean prevIsInited = mIsInited;
        // Cleared so that a null mAgc after initAudioSource means the probe itself got no effect,
        // not that an earlier one was left over.
        mAgc = null;
        initAudioSource(audioRecord.getAudioSessionId());
        res = false;
        if (mAgc != null) {
            setEnabled(true);
            // Okay. We have an AGC here. Check if it's really enabled
            res = mAgc.getEnabled();
            if (res) {
                // Let's just hope this works everywhere
                sFirstCheckState.set(FirstAudioEffectCheckState.OK);
            } else {
                sFirstCheckState.set(FirstAudioEffectCheckState.BROKEN);
            }
            // Free resources
            mAgc.release();
        } else {
            sFirstCheckState.set(FirstAudioEffectCheckState.BROKEN);
        }
        audioRecord.release();
        mAgc = prevAgc;
        // Restoring the flag means a manager that was never initialized still rejects isEnabled,
        // setEnabled and release after a probe.
        mIsInited = prevIsInited;
        return res;
    }

    @Override
    public void release() {
        if(!mIsInited) {
            throw new IllegalStateException("Not inited!");
        }
        if(mAgc != null) {
            mAgc.release();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(!mIsInited) {
            throw new IllegalStateException("Not inited!");
        }
        if (mAgc != null && enabled != mAgc.getEnabled()) {
            mAgc.setEnabled(enabled);
        }
    }

    /**
     * Declared last but initialized with the class; shared by every instance.
     */
    private static AtomicReference<FirstAudioEffectCheckState> sFirstCheckState = new AtomicReference<>(null);
}
