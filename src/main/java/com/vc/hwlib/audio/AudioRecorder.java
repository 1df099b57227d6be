/*
 * Sets up a call's audio capture in the native engine, either through the Java recorder or through
 * the engine's own capture, as the session's engine type says. Calls go create, start, stop,
 * destroy. create checks params, initializes the engine, routes input on Android N and up, then
 * records the session through onCreate. start and stop also drive the Java recorder when the
 * engine is not native, and destroy stops, clears routing and switches the engine off.
 */
package com.vc.hwlib.audio;

import android.os.Build;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.enums.AudioEngineType;

/** The recording channel of a call: the Java recorder (AudioRecorderJava) or the engine's own, as the session says. */
class AudioRecorder extends AudioChannel {
    private static final String TAG = AudioRecorder.class.getSimpleName();
    private static final boolean PRINT_LOG = App.getConfig().isDebug;

    /**
     * Made on the first non-native create and kept for later ones.
     */
    private AudioRecorderJava m_javaAudioRecorder;

    public AudioRecorder() {
        m_javaAudioRecorder = null;
    }

    @Override
    public boolean create(AudioSession audioSession, boolean saveRecToFile) {
        // A second create without a destroy in between throws.
        if (isExists())
            throw new IllegalStateException("Nested create recorder");

        AudioEngineType aet = audioSession.getEngineType();
        boolean failed = false;

        if (!aet.isNative()) {
            if (m_javaAudioRecorder == null)
                m_javaAudioRecorder = new AudioRecorderJava();
            // Only the Java path checks the rate first; if it can't record, the engine is not
            // initialized.
            failed = !AudioRecorderJava.checkAndSetParams(audioSession, audioSession.getParams().sampleRate);
        }

        AudioDeviceDescriptor aDD = audioSession.device();
        if (!failed) {
            AudioDeviceDescriptor.DevParams dp = aDD.getInParams();
            failed = !App.getManagers().getAppLogic().getJniManager().InitAudioEngine(false,
                    aet,
                    dp.getSystemId(),
                    aDD.getTypeIn().toInt(),
                    audioSession.getStream(),
                    dp.sampleRate,
                    dp.bufferSizeInSamples,
                    audioSession.getBufferedSamplesPreset());
        }

        // Routing is set only on Android N and up and only after success; a native engine first
        // supplies its own routing object.
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT && !failed) {
            if (aet.isNative())
                setRoutingObject(App.getManagers().getAppLogic().getJniManager().GetAudioRoutingObject(false));
            setAudioRouting(aDD.getInParams().getSysParams());
        }
        if (PRINT_LOG)
            Log.i(TAG, "Create recorder for " + audioSession + ". Success: " + !failed);

        // onCreate is reached only on success.
        if (failed)
            return false;

        onCreate(audioSession, saveRecToFile);
        return true;
    }

    @Override
    public void destroy() {
        if (!isExists())
            return;

        // Stopping comes first, so recording has ended before routing is cleared and the engine is
        // switched off.
        stop();
        clearRoutingObject();

        AudioDeviceDescriptor aDD = m_session.device();
        App.getManagers().getAppLogic().getJniManager().SwitchOffAudioEngine(false,
                m_session.getEngineType(),
                aDD.getInParams().getSystemId(),
                aDD.getTypeIn().toInt());

        if (PRINT_LOG)
            Log.i(TAG, "Recorder destroyed for " + m_session);
        onDestroy();
    }

    @Override
    public void setMuteState(boolean muted) {
        // Goes to the engine without checking that the recorder exists.
        App.getManagers().getAppLogic().getJniManager().MuteAudioStream(false, muted);
    }

    @Override
    public boolean start() {
        if (!isExists())
            throw new IllegalStateException("Recorder not created yet");

        // The Java recorder starts before the engine is told to start.
        if (!m_session.getEngineType().isNative())
            m_javaAudioRecorder.startRecord(m_saveToFile, m_session.getParams().sampleRate);

        // onStart gets the result whether the engine succeeded or not.
        boolean success = App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(false, 1, AudioHelper.getTimeMs());
        onStart(success);
        if (PRINT_LOG)
            Log.i(TAG, "Start recorder for " + m_session + ". Success: " + success);
        return success;
    }

    @Override
    public void stop() {
        // Stopping a recorder that isn't running does nothing.
        if (!isRunning())
            return;

        if (!m_session.getEngineType().isNative())
            m_javaAudioRecorder.stopRecord();

        App.getManagers().getAppLogic().getJniManager().ApplyAudioAction(false, 2, 0);
        if (PRINT_LOG)
            Log.i(TAG, "Recorder stopped for " + m_session);
        onStop();
    }

    @Override
    public int getDefaultSamplerate() {
        return 16000;
    }
}
