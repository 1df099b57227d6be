/*
 * Pulls decoded mono 16-bit PCM from the native engine and writes it to an AudioTrack on a worker
 * thread. The static setParams and checkAndSetParams first store a playable rate and buffer size
 * on the session. createPlayer sizes and opens the track from those params and may open a WAV
 * file. runPlayer starts the track and thread, stopPlayer ends the thread and halts the track, and
 * destroyPlayer releases the track and closes the file. The running flag, the WAV file and its
 * byte count are shared between the caller and the play thread.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.vc.app.App;
import com.vc.interfaces.observer.OnPeriodicEventListener;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.WavFile;

import java.io.IOException;

/**
 * Plays what the engine decodes (GetAudioData) through an AudioTrack on its own thread, telling the
 * listener after each buffer; what it plays may also go to a WAV file.
 */
public class AudioPlayerJava {
    /**
     * Each 16-bit sample is two bytes; this converts between bytes and samples and gives the WAV
     * file its 16 bits per sample.
     */
    private static final int BYTES_PER_SAMPLE = 2;
    private static final long IDLE_WAIT_MS = 10;

    private final OnPeriodicEventListener listener;
    private AudioTrack track;
    private int bufferSizeInBytes;
    private WavFile wavFile;
    /**
     * Bytes written to the WAV file so far, handed to close so the header can record the data
     * length.
     */
    private int savedDataSize;
    /**
     * Volatile so the play thread sees the false that stopPlayer writes without taking a lock.
     */
    private volatile boolean running;
    private Thread thread;

    public AudioPlayerJava(OnPeriodicEventListener listener) {
        this.listener = listener;
    }

    private static int minBufferSize(int sampleRate) {
        return AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /** Sets the session's rate and buffer (framesPerBuffer samples, or the platform's least when -1); false when the rate can't play. */
    public static boolean setParams(AudioSession session, int sampleRate, int framesPerBuffer) {
        int min = minBufferSize(sampleRate);
        if (min <= 0) {
            return false;
        }
        // With framesPerBuffer of -1 and a least size of 3840 bytes, the session gets 1920
        // samples.
        session.setDevParams(sampleRate, framesPerBuffer > 0 ? framesPerBuffer : min / BYTES_PER_SAMPLE);
        return true;
    }

    /** As setParams, with the platform's output rate when sampleRate is -1. */
    public static boolean checkAndSetParams(AudioSession session, int sampleRate, int framesPerBuffer) {
        int rate = sampleRate > 0 ? sampleRate : AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_VOICE_CALL);
        return setParams(session, rate, framesPerBuffer);
    }

    /** Opens the track for the session; true when it is ready. */
    public boolean createPlayer(AudioSession session, boolean saveToFile) {
        AudioDeviceDescriptor.DevParams params = session.getParams();
        // The track is never smaller than the platform allows: if the least is 1280 bytes and the
        // session asks 320 samples (640 bytes), it gets 1280. This is also how much each read asks
        // of the engine.
        bufferSizeInBytes = Math.max(minBufferSize(params.sampleRate), params.bufferSizeInSamples * BYTES_PER_SAMPLE);
        track = new AudioTrack(session.getStream(), params.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
        // A track can come back uninitialized; it is released and nulled so later calls see no
        // track.
        if (track.getState() != AudioTrack.STATE_INITIALIZED) {
            track.release();
            track = null;
            return false;
        }
        if (saveToFile) {
            try {
                // A failure to open the WAV file only turns saving off; playback still goes ahead.
                wavFile = new WavFile(AppFilesHelper.deleteExternalAppFile("speaker.wav"), 1, params.sampleRate, 8 * BYTES_PER_SAMPLE);
                savedDataSize = 0;
            } catch (IOException e) {
                wavFile = null;
            }
        }
        return true;
    }

    /**
     * Needs a successful createPlayer first; the track starts before the thread so the first write
     * goes to a playing track.
     */
    public void runPlayer() {
        running = true;
        track.play();
        thread = new Thread(this::play, "AudioPlayerJava");
        thread.start();
    }

    private void play() {
        while (running) {
            byte[] data = App.getManagers().getAppLogic().getJniManager().GetAudioData(bufferSizeInBytes);
            if (data == null || data.length == 0) {
                try {
                    Thread.sleep(IDLE_WAIT_MS);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            // In stream mode this write blocks until the track takes the data, which paces the
            // loop to playback.
            track.write(data, 0, data.length);
            if (wavFile != null) {
                try {
                    wavFile.write(data, 0, data.length);
                    savedDataSize += data.length;
                } catch (IOException e) {
                    // After a write error saving stops, and the byte count keeps what was written
                    // before it.
                    wavFile = null;
                }
            }
            listener.onPeriodicNotification();
        }
    }

    /**
     * Clearing the flag, then interrupting, wakes a sleeping thread; join waits for it, so the
     * track is never stopped or released while being written. A caller's own interrupt is
     * restored.
     */
    public void stopPlayer() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        if (track != null && track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            track.stop();
        }
    }

    /**
     * Stopping first means the thread is gone before the track is released and the file closed
     * with its byte count.
     */
    public void destroyPlayer() {
        stopPlayer();
        if (track != null) {
            track.release();
            track = null;
        }
        if (wavFile != null) {
            try {
                wavFile.close(savedDataSize);
            } catch (IOException e) {
                // the file stays without its size
            }
            wavFile = null;
        }
    }
}
