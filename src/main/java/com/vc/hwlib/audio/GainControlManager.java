/*
 * Abstract automatic-gain-control manager that adds an AudioRecord-based initAudioSource to the
 * CustomAudioEffect contract, with a factory and a no-op variant.
 */
package com.vc.hwlib.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.os.Build;

import com.vc.interfaces.CustomAudioEffect;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public abstract class GainControlManager implements CustomAudioEffect {

    /**
     * Returns a new GainControlManagerImpl16 on every call.
     */
    public static GainControlManager getInstance() {
        return new GainControlManagerImpl16();
    }

    public abstract void initAudioSource(AudioRecord audioRecord);

    /**
     * Reports unavailable, unusable and disabled and ignores every call; its private constructor
     * allows creation only from code inside GainControlManager.
     */
    public static final class DefaultGainControlManagerImpl extends GainControlManager
    {
        private DefaultGainControlManagerImpl() {
        }

        @Override
        public void initAudioSource(int audioSessionId) {
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public void setEnabled(boolean enabled) {
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isUsable() {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void initAudioSource(AudioRecord audioRecord) {
        }
    }
}
