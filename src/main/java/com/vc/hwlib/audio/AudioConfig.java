/*
 * Captures the device's audio output properties and low-latency/pro-audio feature flags once and
 * serves them through a lazily created singleton. The constructor queries AudioManager and
 * PackageManager through the application context. Anything unavailable stays at -1 or false. A
 * fixed device check also decides whether native audio is flagged as broken. All fields are final,
 * so values never refresh after the first getInstance().
 */
package com.vc.hwlib.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.vc.app.App;
import com.vc.utils.txt.FormatHelper;

@SuppressWarnings("WeakerAccess")
@SuppressLint("NewApi")
public final class AudioConfig
{
    public AudioConfig()
    {
        // -1 marks "unknown" and survives when the service or property is missing; it is also the
        // fallback passed to parseIntSafe.
        int outputSampleRate = -1;
        int outputFramesPerBuffer = -1;

        final AudioManager audioManager = (AudioManager)App.getAppContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
        {
            String nativeParam = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            outputSampleRate = (nativeParam != null) ? FormatHelper.parseIntSafe(nativeParam,
                    outputSampleRate) : outputSampleRate;

            nativeParam = audioManager
                    .getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            outputFramesPerBuffer = (nativeParam != null) ? FormatHelper.parseIntSafe
                    (nativeParam, outputFramesPerBuffer) : outputFramesPerBuffer;
        }

        final PackageManager packageManager = App.getAppContext().getPackageManager();

        boolean hasSystemFeatureLowLatency = false;
        boolean hasSystemFeatureProAudio = false;

        if (packageManager != null)
        {
            hasSystemFeatureLowLatency = packageManager.hasSystemFeature
                    (PackageManager.FEATURE_AUDIO_LOW_LATENCY);

            // The pro-audio feature is queried only on API 23 and above; older releases keep
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                hasSystemFeatureProAudio = packageManager.hasSystemFeature(
                        PackageManager.FEATURE_AUDIO_PRO);
            }
        }

        m_propertyOutputSampleRate = outputSampleRate;
        m_propertyOutputFramesPerBuffer = outputFramesPerBuffer;
        m_propertyLowLatency = hasSystemFeatureLowLatency;
        m_propertyProfessionalAudio = hasSystemFeatureProAudio;
        // Only the last two checks can ever be true, and each needs an exact match on both
        // manufacturer and model.
        m_brokenNative = (isYusu() || isMicromax() || isKyleopen() || isHTCOneXL());
    }

    /**
     * The holder class is initialised on first access, so the constructor runs at most once, under
     * the JVM's class-initialisation locking.
     */
    public static AudioConfig getInstance()
    {
        return AudioConfig.SingletonHolder.HOLDER_INSTANCE;
    }

    public int getSystemOutputSampleRate()
    {
        return m_propertyOutputSampleRate;
    }

    public int getSystemOutputFramesPerBuffer()
    {
        return m_propertyOutputFramesPerBuffer;
    }

    public boolean getSystemLowLatency()
    {
        return m_propertyLowLatency;
    }

    public boolean getSystemProfessionalAudio()
    {
        return m_propertyProfessionalAudio;
    }

    public boolean isNativeAudioBroken()
    {
        return m_brokenNative;
    }

    public static class SingletonHolder
    {
        public final static AudioConfig HOLDER_INSTANCE = new AudioConfig();

        private SingletonHolder()
        {
        }
    }

    private static boolean isYusu()
    {
        return false;
    }

    private static boolean isMicromax()
    {
        return false;
    }

    private static boolean isKyleopen()
    {
        final String MANUFACTURER = "samsung";
        final String MODEL = "GT-S7562";
        // String.equals is case-sensitive, so a different capitalisation of either build string
        // does not match.
        return Build.MANUFACTURER.equals(MANUFACTURER) && Build.MODEL.equals(MODEL);
    }

    private static boolean isHTCOneXL()
    {
        final String MANUFACTURER = "HTC";
        final String MODEL = "HTC One XL";
        return Build.MANUFACTURER.equals(MANUFACTURER) && Build.MODEL.equals(MODEL);
    }

    final int m_propertyOutputSampleRate;
    final int m_propertyOutputFramesPerBuffer;
    final boolean m_propertyLowLatency;
    final boolean m_propertyProfessionalAudio;
    final boolean m_brokenNative;
}
