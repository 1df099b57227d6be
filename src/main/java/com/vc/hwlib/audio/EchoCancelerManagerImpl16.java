/*
 * Wraps the platform AcousticEchoCanceler for one audio session and, through isUsable, probes
 * whether the effect can really be enabled. initAudioSource must run before isEnabled, setEnabled
 * or release, which otherwise throw IllegalStateException. It marks the manager initialized even
 * when no canceler could be created; in that case those calls do nothing or report disabled. The
 * probe result sits in a static reference shared by all instances, so later isUsable calls answer
 * from it.
 */
package com.vc.hwlib.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.util.Log;

import com.vc.data.enums.FirstAudioEffectCheckState;

import java.util.concurrent.atomic.AtomicReference;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class EchoCancelerManagerImpl16 extends EchoCancelerManager
{
    private final static String TAG = "EchoCancelerManagerImpl16";
    private final static boolean PRINT_LOG = false;
    /**
     * Null until a probe finishes; after that it holds OK or BROKEN for every instance in the
     * process.
     */
    private static AtomicReference<FirstAudioEffectCheckState> sFirstAecCheckState = new AtomicReference<>(null);

    private AcousticEchoCanceler mAec;
    private boolean mIsInited;

    @Override
    public void initAudioSource(int audioSessionId) {
        // Platform errors are printed and swallowed, leaving mAec as it was (null on a fresh
        // manager).
        try {
            if (AcousticEchoCanceler.isAvailable()) {
                mAec = AcousticEchoCanceler.create(audioSessionId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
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
            isAvailable = AcousticEchoCanceler.isAvailable();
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
        return mAec == null ? false : mAec.getEnabled();
    }

    @Override
    public boolean isUsable() {
        boolean res = isAvailable();
        if(!res) {
            return false;
        }
        FirstAudioEffectCheckState checkState = sFirstAecCheckState.get();
        if(checkState != null) {
            switch (checkState) {
                case OK:
                    return true;
                case BROKEN:
                    return false;
            }
        }
        AudioRecord audioRecord = null;
        // The probe borrows mAec, so the current canceler is saved here and restored after the
        // test.
        AcousticEchoCanceler previousAec = mAec;
        try {
            // A throwaway recorder at the default recorder rate supplies a session id for the
            // probe; if its construction throws, mAec keeps its previous value and the test below
            // runs on that.
            audioRecord = new AudioRecord(AudioSettings.AUDIO_RECORDER_SOURCE, AudioSettings.getSampleRateDefaultRecorder(),
                    AudioSettings.IN_CHANNEL_FORMAT,
                    AudioSettings.AUDIO_FORMAT, AudioSettings.getSettingsForRate(AudioSettings.getSampleRateDefaultRecorder()).audioRecorderBufferSizeInBytes);
            initAudioSource(audioRecord.getAudioSessionId());
        } catch (Throwable e) {
            Log.e(TAG, "Have some problem with init AudioRecord. AudioRecord throw IllegalArgumentException");
        }
        res = false;
        if (mAec != null) {
            // setEnabled needs mIsInited, which initAudioSource has just set; the flag stays true
            // after the probe.
            setEnabled(true);
            // Okay. We have an AEC here. Check if it's really enabled
            res = mAec.getEnabled();
            if (res) {
                // Let's just hope this works everywhere
                sFirstAecCheckState.set(FirstAudioEffectCheckState.OK);
            } else {
                sFirstAecCheckState.set(FirstAudioEffectCheckState.BROKEN);
            }
            // Free resources
            if (mAec != previousAec) {
                mAec.release();
            }
        } else {
            sFirstAecCheckState.set(FirstAudioEffectCheckState.BROKEN);
        }
        mAec = previousAec;
        if(audioRecord != null) {
            audioRecord.release();
        }
        return res;
    }

    @Override
    public void release() {
        if(!mIsInited) {
            throw new IllegalStateException("Not inited!");
        }
        if(mAec != null) {
            mAec.release();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(!mIsInited) {
            throw new IllegalStateException("Not inited!");
        }
        if (mAec != null && enabled != mAec.getEnabled()) {
            mAec.setEnabled(enabled);
        }
    }
}
