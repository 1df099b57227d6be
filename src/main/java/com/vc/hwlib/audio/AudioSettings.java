/*
 * Holds the fixed audio format used by the audio layer (16-bit PCM, mono in and out, 10 ms sample
 * blocks) and derives per-rate buffer sizes from it. getSettingsForRate builds an immutable
 * instance whose constructor asks AudioTrack and AudioRecord for their minimum buffer sizes, then
 * rounds each up to whole 10 ms blocks and multiplies by an increase factor. Static helpers map
 * the current output device to a playback stream, an audio mode and a speakerphone flag, and
 * convert between byte and sample counts. Sample width and channel count are computed once at
 * class initialization, so an unsupported channel constant makes the class itself fail to
 * initialize.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.AudioOutDevice;

public class AudioSettings
{
    public final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * getSampleSizeInBits returns 16 whatever format it is given, so this is 16 and the
     * bytes-per-sample value below is 2; every byte/sample conversion in this class depends on
     * that 2.
     */
    public final static short AUDIO_FORMAT_BITS_PER_SAMPLE = getSampleSizeInBits(AUDIO_FORMAT);
    public final static short AUDIO_FORMAT_BYTES_PER_SAMPLE = (short)(AUDIO_FORMAT_BITS_PER_SAMPLE/8);
    public final static int AUDIO_PLAYER_STREAM = AudioManager.STREAM_MUSIC;
    public final static int AUDIO_PLAYER_STREAM_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;
    public final static int AUDIO_RECORDER_SOURCE = MediaRecorder.AudioSource.MIC;
    public final static int BLUETOOTH_SCO_SAMPLERATE = 8000;
    public final static int BLUETOOTH_A2DP_SAMPLERATE = 16000;
    public static final int OUT_CHANNEL_FORMAT = AudioFormat.CHANNEL_OUT_MONO;
    public static final int IN_CHANNEL_FORMAT = AudioFormat.CHANNEL_IN_MONO;
    /**
     * Computed during class initialization from the two channel constants above; if their channel
     * counts differed, or either value were missing from getChannelsNumber, the
     * IllegalArgumentException would surface as ExceptionInInitializerError on first use of the
     * class.
     */
    public final static short CHANNEL_NUMBER = getChannelNumber(IN_CHANNEL_FORMAT, OUT_CHANNEL_FORMAT);
    public static final int SAMPLE_RATE_DEFAULT_PLAYER = 16000;
    /**
     * Not final, but only read through getSampleRateDefaultRecorder; the effect probes in this
     * package size their test AudioRecord from it.
     */
    private static int SAMPLE_RATE_DEFAULT_RECORDER = 8000;
    public final static int DIRECTION_IN = 0;
    public final static int DIRECTION_OUT = 1;
    public final static int SAMPLE_SIZE_IN_MILLISECONDS = 10;
    public static final int SAMPLE_SIZE_IN_SECONDS_DIVIDEND = 10;
    public static final int SAMPLE_SIZE_IN_SECONDS_DENOMINATOR = 1000;
    private static final int FLIP_FLOP_BUFFER = 2;
    /**
     * Applied after the platform minimum has been rounded up to whole sample blocks: 4 for
     * playback, 3 for recording.
     */
    private static final int AUDIO_PLAYER_BUFFER_INCREASE_FACTOR = 4;
    private static final int AUDIO_RECORDER_BUFFER_INCREASE_FACTOR = 3;

    /** Режимы настройки эхоподавления */
    public static final int ECHO_CANCELLATION_SETTING_AUTO = 0;
    public static final int ECHO_CANCELLATION_SETTING_ALWAYS_ON = 1;
    public static final int ECHO_CANCELLATION_SETTING_ALWAYS_OFF = 2;

    /**
     * Integer division drops a trailing odd byte, so 321 bytes give 160 samples.
     */
    public static int getSamplesCountFromBufferSize(int bufferSizeBytes) {
        return bufferSizeBytes / AUDIO_FORMAT_BYTES_PER_SAMPLE;
    }

    public static int getBufferSizeFromSamplesCount(int sampleCount) {
        return sampleCount * AUDIO_FORMAT_BYTES_PER_SAMPLE;
    }

    /**
     * For a non-Java engine the count is halved first, and its duration is tripled in the check.
     * If the duration reaches 100 ms, the count is returned as is; otherwise it is multiplied by
     * the integer 1500 / (durationMs * 10). Example at 16000 Hz with 800 samples: the Java engine
     * gets 50 ms and returns 800 * 3 = 2400; a non-Java engine halves to 400, gets 25 * 3 = 75 ms
     * and returns 400 * 2 = 800. A zero sampleRate, or a count small enough to make durationMs 0,
     * throws ArithmeticException.
     */
    public static int adjustSamplesCount(int sampleRate, int sampleCount, AudioEngineType engineType) {
        final boolean isJavaEngine = engineType.isJava();
        if(!isJavaEngine) {
            sampleCount = sampleCount / 2;
        }
        // Plain int arithmetic evaluated left to right, so the division by sampleRate truncates
        // before the multiply by 3.
        final int durationMs = sampleCount * 1000 / sampleRate * (isJavaEngine ? 1 : 3);
        if(durationMs >= 100) {
            return sampleCount;
        }
        return sampleCount * (1500 / (durationMs * 10));
    }

    /**
     * Идентификаторы временного состояния
     * решения эха.
     */
    public static enum EcmState {
        /** Команда вкл/выкл эхо для вызовов */
        ECM_OFF, ECM_ON
    }

    /**
     * Builds a fresh instance on each call, so the platform minimum-size queries run every time.
     */
    public static AudioSettings getSettingsForRate(int sampleRate) {
        return new AudioSettings(sampleRate);
    }

    /**
     * Wired headset, wired headphones and Bluetooth headset play on the voice-call stream; every
     * other device, speakerphone included, uses the music stream. A null device throws
     * NullPointerException from the switch.
     */
    public static int getAudioPlayerStream(final AudioOutDevice device) {
        switch(device) {
            case WIRED_HEADSET:
            case WIRED_HEADPHONES:
            case BLUETOOTH_HEADSET:
                return AUDIO_PLAYER_STREAM_VOICE_CALL;
            default:
                return AUDIO_PLAYER_STREAM;
        }
    }

    public static boolean getSpeakerState(final AudioOutDevice currentDevice) {
        return currentDevice == AudioOutDevice.SPEAKERPHONE;
    }

    /**
     * Bluetooth headphones, HDMI and USB devices get MODE_NORMAL; all other outputs, including
     * headsets and speakerphone, get MODE_IN_COMMUNICATION.
     */
    public static int getAudioMode(final AudioOutDevice currentDevice) {
        switch(currentDevice) {
            case BLUETOOTH_HEADPHONES:
            case TYPE_HDMI:
            case TYPE_USB_DEVICE:
                return AudioManager.MODE_NORMAL;
            default:
                return AudioManager.MODE_IN_COMMUNICATION;
        }
    }

    public static AudioEngineType getDefaultEngineType()
    {
        return AudioEngineType.opensl;
    }

    public static int getSampleRateDefaultRecorder() {
        return SAMPLE_RATE_DEFAULT_RECORDER;
    }

    private final static short getChannelNumber(int inChannelFormat, int outChannelFormat) {
        short inChanNumber = getChannelsNumber(inChannelFormat);
        short outChanNumber = getChannelsNumber(outChannelFormat);
        if(inChanNumber != outChanNumber) {
            throw new IllegalArgumentException("In & out channel number mismatch unsupported yet! in " + inChanNumber + " out " + outChanNumber);
        }
        return inChanNumber;
    }

    /**
     * Maps a channel-mask value to its channel count; any value not listed throws
     * IllegalArgumentException.
     */
    private final static short getChannelsNumber(int channelFormat) {
        short channelsNumber;
        switch(channelFormat) {
            case 12:
                channelsNumber = 2;
                break;
            case 4:
            case 16:
            case 204:
                channelsNumber = 1;
                break;
            case 1052:
                channelsNumber = 4;
                break;
            case 252:
                channelsNumber = 6;
                break;
            case 1020:
            case 6396:
                channelsNumber = 8;
                break;
            default:
                throw new IllegalArgumentException("Unknown channel format " + channelFormat);
        }
        return channelsNumber;
    }

    private static short getSampleSizeInBits(int audioFormat) {
        return 16;
    }

    public final int audioPlayerMinBufferSize;
    public final int audioRecorderMinBufferSize;
    public final int audioPlayerBufferSizeInBytes;
    public final int audioRecorderBufferSizeInBytes;
    public final int sampleSizeInBytes;
    public final int sampleSizeInFrames;
    public final int sampleRate;

    private AudioSettings(int sampleRate)
    {
        this.sampleRate = sampleRate;
        // With CHANNEL_NUMBER 1 and 16000 Hz this is 1 * 16000 * 10 / 1000 = 160 frames, and the
        // next line gives 2 * 160 = 320 bytes. Multiplying before dividing keeps rates such as
        // 8000 exact at 80 frames.
        sampleSizeInFrames = CHANNEL_NUMBER * sampleRate * SAMPLE_SIZE_IN_MILLISECONDS / SAMPLE_SIZE_IN_SECONDS_DENOMINATOR;
        sampleSizeInBytes = AUDIO_FORMAT_BYTES_PER_SAMPLE * sampleSizeInFrames;

        int audioPlayerMinBufferSize = 0;
        // A thrown exception leaves the minimum at 0 instead of aborting construction.
        try {
            audioPlayerMinBufferSize = AudioTrack.getMinBufferSize(sampleRate, OUT_CHANNEL_FORMAT, AUDIO_FORMAT);
        } catch (Exception ignore) {
        }
        this.audioPlayerMinBufferSize = audioPlayerMinBufferSize;

        int audioRecorderMinBufferSize = 0;
        try {
            audioRecorderMinBufferSize = AudioRecord.getMinBufferSize(sampleRate, IN_CHANNEL_FORMAT, AUDIO_FORMAT);
        } catch (Exception ignore) {

        }
        this.audioRecorderMinBufferSize = audioRecorderMinBufferSize;
        final int sampleSizeBytes = sampleSizeInBytes;
        // A zero rate gives a zero block size, so this guard keeps the divisions below from
        // dividing by zero and leaves both sizes at 0.
        if (sampleRate != 0 && sampleSizeBytes != 0) {
            // Rounds the minimum up to the next whole block, adding one block even on an exact
            // multiple, then multiplies by 4. Example: a 1000-byte minimum with 320-byte blocks
            // gives 320 * (1 + 3) * 4 = 5120. A minimum of 0 or a small negative error code makes
            // the quotient 0, which gives 320 * 4 = 1280.
            audioPlayerBufferSizeInBytes = sampleSizeBytes * (1 + audioPlayerMinBufferSize/sampleSizeBytes) * AUDIO_PLAYER_BUFFER_INCREASE_FACTOR;
            // Same rounding with factor 3: a 1000-byte minimum gives 320 * 4 * 3 = 3840.
            audioRecorderBufferSizeInBytes = sampleSizeBytes * (1 + audioRecorderMinBufferSize / sampleSizeBytes)
                    * AUDIO_RECORDER_BUFFER_INCREASE_FACTOR;
        } else {
            audioPlayerBufferSizeInBytes = 0;
            audioRecorderBufferSizeInBytes = 0;
        }
    }

    public final static int RECORDER_BUFFER_DURATION = 100;

    @Override
    public String toString() {
        // Prints the static format fields alongside this instance's rate and derived sizes.
        final StringBuilder sb = new StringBuilder("AudioSettings [");
        sb.append("playerStream=").append(AUDIO_PLAYER_STREAM);
        sb.append(", recordSource=").append(AUDIO_RECORDER_SOURCE);
        sb.append(", audioFormat=").append(AUDIO_FORMAT).append('(').append(AUDIO_FORMAT_BITS_PER_SAMPLE).append("bits per sample)");
        sb.append(", channelNumber=").append(CHANNEL_NUMBER);
        sb.append(", sample size=").append(SAMPLE_SIZE_IN_MILLISECONDS).append('/').append(SAMPLE_SIZE_IN_SECONDS_DENOMINATOR).append('s');
        sb.append(", sampleRate=").append(sampleRate);
        sb.append(", sampleSizeInBytes=").append(sampleSizeInBytes);
        sb.append(", sampleSizeInFrames=").append(sampleSizeInFrames);
        sb.append(", audioPlayerBufferSizeInBytes=").append(audioPlayerBufferSizeInBytes);
        sb.append(", audioRecorderBufferSizeInBytes=").append(audioRecorderBufferSizeInBytes);
        sb.append(", audioPlayerMinBufferSize=").append(audioPlayerMinBufferSize);
        sb.append(", audioRecorderMinBufferSize=").append(audioRecorderMinBufferSize);
        sb.append(']');
        return sb.toString();
    }
}
