/*
 * Describes one direction of an audio device. An abstract base holds the device descriptor,
 * direction, engine type, platform stream and a run state, and the input and output subclasses
 * choose which of the device's parameter sets they read and write. Callers move the run state
 * through the stateX methods, and setStream is allowed only while IDLE. setDevParams stores the
 * frame rate, the engine-adjusted samples per frame and whether echo cancellation is needed;
 * AudioRecorderJava.checkAndSetParams calls it after probing.
 */
package com.vc.hwlib.audio;

import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.AudioEngineType;
import com.vc.hwlib.bluetooth.BluetoothDeviceInfo;

abstract class AudioSession {
    public static final int DIRECTION_IN  = 0;
    public static final int DIRECTION_OUT = 1;

    public enum State { IDLE, STARTING, RUNNING, STOPPING }

    private final int                 m_direction;

    private AudioEngineType    m_engineType = AudioEngineType.stub;
    private boolean               m_active     = false;
    private State                 m_state      = State.IDLE;

    protected final AudioDeviceDescriptor   m_device;

    private int m_stream;

    /**
     * The factories pick the subclass by direction, and each subclass derives its stream from the
     * device type.
     */
    public static AudioSession createInput(final AudioDeviceDescriptor audioDeviceDescriptor, final AudioEngineType audioEngineType) {
        return new AudioSessionInput(audioDeviceDescriptor, audioEngineType);
    }

    public static AudioSession createOutput(final AudioDeviceDescriptor audioDeviceDescriptor, final AudioEngineType audioEngineType) {
        return new AudioSessionOutput(audioDeviceDescriptor, audioEngineType);
    }

    /**
     * A new session starts in IDLE with the given stream.
     */
    public AudioSession(int direction, AudioDeviceDescriptor dev, AudioEngineType engine, int stream) {
        m_device     = dev;
        m_direction  = direction;
        m_engineType = engine;
        m_active     = true;
        m_stream     = stream;
    }

    public       AudioDeviceDescriptor         device() {
        return m_device;
    }

    public abstract AudioDeviceDescriptor.DevParams             getParams();

    public int getBufferedSamplesPreset() {
        return 0;
    }

    public final int                      getDirection() {
        return m_direction;
    }

    public final boolean                  isIdle() {
        return m_state == State.IDLE;
    }

    public final boolean                  isRunning() { return m_state == State.RUNNING;     }

    public final boolean                  isStarting() {
        return m_state == State.STARTING;
    }

    public final boolean                  isStopping() {
        return m_state == State.STOPPING;
    }

    /**
     * Usable only after this direction's params have been checked and not marked invalid.
     */
    public final boolean                  isUsable() {
        AudioDeviceDescriptor.DevParams params = getParams();
        return params.isChecked() && params.isInvalid() == false;
    }

    public abstract void                  setDevParams(int framerate, int samplesInFrame);

    public final void                     setEngineType(AudioEngineType engine) {
        m_engineType = engine;
    }

    /**
     * Throws IllegalStateException unless the session is IDLE, so the stream cannot change while a
     * session is starting, running or stopping.
     */
    public final void                     setStream(int stream) {
        if (!isIdle()) {
            throw new IllegalStateException("setStream() in state " + m_state);
        }
        m_stream = stream;
    }

    public final void                     stateIdle() {
        m_state = State.IDLE;
    }

    public final void                     stateRunning() {
        m_state = State.RUNNING;
    }

    public final void                     stateStarting() {
        m_state = State.STARTING;
    }

    public final void                     stateStopping() {
        m_state = State.STOPPING;
    }

    @Override
    public String toString() {
        return "Stream: " + m_stream + " native: " + m_engineType + " " + m_device.toString();
    }

    public final AudioEngineType         getEngineType() {
        return m_engineType;
    }

    public final int                      getStream() {
        return m_stream;
    }

    public final State                    getRunState() {
        return m_state;
    }


    public static class AudioSessionInput extends AudioSession {

        public AudioSessionInput(AudioDeviceDescriptor dev, AudioEngineType engine) {
            // An input session takes its stream from the output device paired with its input type.
            super(AudioSession.DIRECTION_IN, dev, engine, AudioSettings.getAudioPlayerStream(dev.getTypeIn().getOutputDevice()));
        }

        /**
         * Samples of built-in delay for this input, computed as delay ms times sample rate over
         * 1000; for example 40 ms at 48000 Hz gives 1920. Returns 0 when the device reports no
         * positive delay.
         */
        @Override
        public int getBufferedSamplesPreset() {
            int delay;
            if ((delay = AudioDeviceConstants.getInternalDelay(m_device.getTypeIn().toInt())) <= 0) {
                return 0;
            }
            return (delay * getParams().sampleRate) / 1000;
        }

        @Override
        public AudioDeviceDescriptor.DevParams getParams() {
            return m_device.getInParams();
        }

        @Override
        public void setDevParams(int framerate, int samplesInFrame) {
            // Samples per frame pass through adjustSamplesCount for the engine before being
            // stored.
            m_device.getInParams().setParameters(framerate, AudioSettings.adjustSamplesCount(framerate, samplesInFrame, getEngineType()));
            m_device.getInParams().echoCancelRequired = AudioDeviceConstants.isEchoCancelRequiredOnInput(m_device.getTypeIn().toInt());
        }
    }

    public static class AudioSessionOutput extends AudioSession {

        public AudioSessionOutput(AudioDeviceDescriptor dev, AudioEngineType engine) {
            super(AudioSession.DIRECTION_OUT, dev, engine, AudioSettings.getAudioPlayerStream(dev.getTypeOut()));
        }

        @Override
        public AudioDeviceDescriptor.DevParams getParams() {
            return m_device.getOutParams();
        }

        /**
         * Bluetooth outputs need echo cancellation only when Bluetooth info exists and the device
         * is not reported as audio-quiet; other types use the per-type table. The method ends by
         * re-deriving the stream, which throws if the session is not IDLE.
         */
        @Override
        public void setDevParams(int framerate, int samplesInFrame) {
            if (AudioDeviceConstants.isBlueTooth(m_device.getTypeOut().toInt())) {
                BluetoothDeviceInfo btDeviceInfo = m_device.getBluetoothInfo();
                m_device.getOutParams().echoCancelRequired = (btDeviceInfo != null && !btDeviceInfo.isAudioQuiet());
            } else {
                m_device.getOutParams().echoCancelRequired = AudioDeviceConstants.isEchoCancelRequiredOnOutput(m_device.getTypeOut().toInt());
            }
            m_device.getOutParams().setParameters(framerate, AudioSettings.adjustSamplesCount(framerate, samplesInFrame, getEngineType()));
            setStream(AudioSettings.getAudioPlayerStream(m_device.getTypeOut()));
        }
    }
}
