package com.vc.interfaces;

import android.media.AudioRecord;

/** A platform audio effect on a recording session (gain control, echo canceller). */
public interface CustomAudioEffect {
    void initAudioSource(AudioRecord audioRecord);
    void initAudioSource(int audioSessionId);
    boolean isAvailable();
    boolean isEnabled();
    boolean isUsable();
    void release();
    void setEnabled(boolean enabled);
}
