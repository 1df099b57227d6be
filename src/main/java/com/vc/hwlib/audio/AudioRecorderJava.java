/*
 * Captures mono 16-bit PCM on a dedicated audio-priority handler thread and passes each full
 * buffer to the JNI manager. It can also copy the stream into a WAV file. A caller's startRecord
 * moves the shared state from IDLE to RECORDING and queues START_RECORD; handleMessage then runs
 * init, which builds the AudioRecord, attaches gain and echo control, and blocks in doRecord's
 * read loop. stopRecord sets the state to STOPPING, the loop exits, and release frees everything,
 * returns the state to IDLE and notifies stopLock. The static checkAndSetParams separately probes
 * sample rates and stores the chosen rate and frame size in an AudioSession.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.vc.app.App;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.MessageSender;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.WavFile;
import com.vc.utils.log.TraceHelper;

import java.io.IOException;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AudioRecorderJava implements Handler.Callback{

    /**
     * Read once at class load; gates every verbose Log and TraceHelper call in this class.
     */
    private static final boolean PRINT_LOG = App.getConfig().isDebug;

    private static final String TAG = AudioRecorderJava.class.getSimpleName();

    /**
     * Notified by release after the recorder is freed and the state is back to IDLE, so a thread
     * waiting here after stopRecord can resume.
     */
    public final Object   stopLock   = new Object();
    /**
     * Notified by doRecord just before its read loop starts, after mHaveRecordDataHolder has been
     * set to true.
     */
    public final Object   startLock  = new Object();


    private AudioSettings mAudioSettings;
    private AudioRecord   mAudioRecord;


    private final HandlerThread                     mAudioRecorderHandlerThread;
    private final MessageSender<RecordCommand>      mMessageSender;
    /**
     * Shared between the caller's thread and the recorder thread: startRecord sets RECORDING,
     * stopRecord sets STOPPING and release sets IDLE; compare-and-set keeps two starts from both
     * succeeding.
     */
    private final AtomicReference<RecordState>      mRecordStateHolder        = new AtomicReference<AudioRecorderJava.RecordState>(RecordState.IDLE);
    /**
     * This and mFrequencyHolder are written by startRecord so handleMessage can read them on the
     * recorder thread when START_RECORD arrives.
     */
    private final AtomicBoolean                     mSaveToFileHolder         = new AtomicBoolean(false);
    /**
     * Cleared by startRecord and set by doRecord once capture is about to begin; read through
     * haveRecordData.
     */
    private final AtomicBoolean                     mHaveRecordDataHolder     = new AtomicBoolean(false);
    private final AtomicInteger                     mFrequencyHolder          = new AtomicInteger(0);
    /**
     * These non-atomic fields are used only on the recorder thread, from init through doRecord to
     * release.
     */
    private       byte[]                            mReadBuffer;
    private       long                              mReadedBuffersCount       = 0;
    private       long                              mDoRecordTime             = 0;
    private       WavFile                           mWavFile;
    /**
     * Bytes written to mWavFile so far; doRecord stops writing at 10 MiB, and release passes the
     * total to WavFile.close.
     */
    private       int                               mSavedDataSize;


    /**
     * Chooses a capture rate and buffer size for the session and stores them through setDevParams,
     * returning false when no rate gives a usable recorder buffer. The probe source is
     * VOICE_COMMUNICATION for the voice-call stream, CAMCORDER when the input device type code is
     * 101, and MIC otherwise.
     */
    public static boolean checkAndSetParams(final AudioSession audioSession, final int frequency) {
        final int directionStream = audioSession.getStream() == AudioManager.STREAM_VOICE_CALL? MediaRecorder.AudioSource.VOICE_COMMUNICATION : audioSession.device().getTypeIn().toInt() == 101? MediaRecorder.AudioSource.CAMCORDER : MediaRecorder.AudioSource.MIC;
        int outFrequency;
        int recBufSize = 0;
        // Zero or negative means auto-select: every candidate rate is probed and the best one by
        // SampleRateItem.compare wins.
        if (frequency <= 0) {
            class SampleRateItem {
                public final int sampleRate;
                public final int bufTime;
                public final int bufSize;

                public SampleRateItem(int sampleRate, int bufferSizeBytes) {
                    this.sampleRate = sampleRate;
                    this.bufSize = bufferSizeBytes;
                    // Buffer length in ms for 16-bit mono at two bytes per sample; for example
                    // 3840 bytes at 48000 Hz gives 3840*1000/2/48000 = 40 ms.
                    this.bufTime = (((bufferSizeBytes * 1000) / 2) / sampleRate);
                }

                // Prefers 16 kHz or >= 32 kHz, then buffers of at most 100 ms, then exactly 16 kHz,
                // then multiples of 16 kHz, then shorter buffers, then lower rates.
                public int compare(SampleRateItem item){
                    int result = sampleRate - item.sampleRate;
                    // True for exact multiples of 16000, such as 32000 and 48000, but not for
                    // 44100.
                    boolean is16kDivider       = sampleRate - 16000 >= 0 && (sampleRate / 16000) * 16000 == sampleRate;
                    boolean item_is16kDivider  = item.sampleRate - 16000 >= 0 && (item.sampleRate / 16000) * 16000 == item.sampleRate;

                    boolean is16k = sampleRate == 16000 || sampleRate >= 32000;
                    boolean item_is16k = item.sampleRate == 16000 || item.sampleRate >= 32000;

                    if (is16k && !item_is16k) {
                        return -1;
                    }
                    if (!is16k && item_is16k) {
                        return 1;
                    }

                    boolean is100ms = bufTime <= 100;
                    boolean item_is100ms = item.bufTime <= 100;
                    if (is100ms && !item_is100ms) {
                        return -1;
                    }
                    if (!is100ms && item_is100ms) {
                        return 1;
                    }

                    // Once both sides have passed the earlier checks, a 16000 Hz item sorts first.
                    if (sampleRate == 16000) {
                        return -1;
                    }
                    if (item.sampleRate == 16000) {
                        return 1;
                    }
                    // Example: 48000 Hz at 40 ms against 44100 Hz at 50 ms are both >= 32000 and
                    // both within 100 ms, so 48000 wins here as a multiple of 16000.
                    if (is16kDivider && !item_is16kDivider) {
                        return -1;
                    }
                    if (!is16kDivider && item_is16kDivider) {
                        return 1;
                    }
                    int timeDiff = bufTime - item.bufTime;
                    if (timeDiff != 0) {
                        return timeDiff;
                    }
                    return result;
                }
            }
            // The TreeSet keeps candidates sorted best-first and drops an item whose comparison
            // with one already present is zero.
            Set<SampleRateItem> sampleRatesSet = new TreeSet<>(new Comparator<SampleRateItem>() {
                @Override
                public int compare(SampleRateItem e1, SampleRateItem e2) {
                    return e1.compare(e2);
                }
            });

            int[] devSampleRates = null;
            // When the device info exists and lists at least one rate, those rates replace the
            // built-in list below.
            AudioDeviceInfo audioDeviceInfo = audioSession.getParams().getSysParams();
            if (audioDeviceInfo != null) {
                devSampleRates = audioDeviceInfo.getSampleRates();
                if (PRINT_LOG) {
                    Log.i(TAG, "Supported samplerates count " + devSampleRates.length);
                }
                if (devSampleRates.length > 0) {
                    for (int sampleRate : devSampleRates) {
                        Log.i(TAG, "Supported samplerate: " + sampleRate);
                    }
                }
                else {
                    devSampleRates = null;
                }
            }

            int frequencies[] = {48000, 44100, 32000, 22050, 16000, 11025, 8000};
            if (devSampleRates != null) {
                frequencies = devSampleRates;
            }
            for (int freq : frequencies) {
                // Rates the platform rejects come back as -1 and are left out of the set.
                int bufSize = getRecorderBufSize(directionStream, freq);
                if (bufSize > 0) {
                    sampleRatesSet.add(new SampleRateItem(freq, bufSize));
                }
            }
            if (sampleRatesSet.size() > 0) {
                // The first element of the sorted set is the best-ranked candidate.
                SampleRateItem firstSampleItem = sampleRatesSet.iterator().next();
                if (firstSampleItem != null) {
                    outFrequency = firstSampleItem.sampleRate;
                    recBufSize = firstSampleItem.bufSize;
                } else {
                    outFrequency = frequencies[0];
                    recBufSize = -1;
                }

                if (PRINT_LOG) {
                    for (SampleRateItem e : sampleRatesSet) {
                        Log.i(TAG, "Sample rate freq " + e.sampleRate + " buf size " + e.bufSize + " time " + e.bufTime);
                    }
                }
            } else {
                // No rate worked, so recBufSize stays -1 and the method returns false without
                // touching the session.
                outFrequency = frequencies[0];
                recBufSize = -1;
            }
        } else {
            // An explicit rate is probed on its own; if it fails, the method returns false.
            outFrequency = frequency;
            recBufSize = getRecorderBufSize(directionStream, outFrequency);
        }
        if (recBufSize > 0) {
            // The frame size is passed as a sample count derived from the byte buffer size.
            audioSession.setDevParams(outFrequency, AudioSettings.getSamplesCountFromBufferSize(recBufSize));
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Always records from MIC, mono 16-bit, with the rate and buffer size taken from the settings.
     */
    private AudioRecord createAudioRecord(AudioSettings audioSettings){
        return new AudioRecord(MediaRecorder.AudioSource.MIC
                , audioSettings.sampleRate
                , AudioFormat.CHANNEL_IN_MONO
                , AudioFormat.ENCODING_PCM_16BIT
                , audioSettings.audioRecorderBufferSizeInBytes);
    }

    /**
     * Runs on the recorder thread and blocks until capture ends, then calls release. It loops
     * while the state is RECORDING and the AudioRecord is initialized and recording. Each pass
     * reads one sampleSizeInBytes buffer, may append it to the WAV file and forwards it to native
     * code.
     */
    private void doRecord() {
        long timeStart = System.currentTimeMillis();
        if (PRINT_LOG) {
            TraceHelper.print();
        }
        // Set and signalled before the first read so a thread waiting on startLock learns that
        // capture has begun.
        mHaveRecordDataHolder.set(true);
        synchronized (startLock) {
            try {
                startLock.notify();
            } catch (Exception e) {
            }
        }
        while (isRecordingState() && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            int nRead = mAudioRecord.read(mReadBuffer, 0, mAudioSettings.sampleSizeInBytes);

            // Local copy so the null check and the write use the same reference.
            WavFile wavFile = mWavFile;
            // The WAV copy stops growing at 10 MiB (10485760 bytes), which is about 327 s at 16
            // kHz mono 16-bit (32000 bytes/s). Write errors are ignored and capture continues.
            if (wavFile != null && nRead > 0 && mSavedDataSize < 10 * 1024 * 1024) {
                try {
                    wavFile.write(mReadBuffer, 0, nRead);
                    mSavedDataSize += nRead;
                } catch (IOException e) {
                }
            }

            // A short read, including a negative error code from AudioRecord.read, ends capture;
            // that last partial buffer may reach the WAV file but is not passed to native code.
            if (nRead < mAudioSettings.sampleSizeInBytes) {
                break;
            }
            mReadedBuffersCount++;
            getJniManager().OnAudioRecordReady(mReadBuffer, 0, nRead);
        }
        // Adds the wall-clock time spent in the loop, which is used only in release's debug log.
        mDoRecordTime += System.currentTimeMillis() - timeStart;
        release();
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Probes one rate: takes the platform minimum buffer size for mono 16-bit, then checks that a
     * real AudioRecord on the given source initializes with it, and releases that recorder at
     * once. Returns the size in bytes, or -1 on an error code, a failed init or any exception.
     */
    private static int getRecorderBufSize(final int stream, final int frequency) {
        int recBufSize = -1;
        try {
            recBufSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (recBufSize != AudioRecord.ERROR && recBufSize != AudioRecord.ERROR_BAD_VALUE && recBufSize > 0) {
                AudioRecord audioRecorder = new AudioRecord(
                        stream,
                        frequency,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        recBufSize);
                if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    recBufSize = -1;
                }
                audioRecorder.release();
            } else {
                recBufSize = -1;
            }
        } catch (Exception e) {
            recBufSize = -1;
        }
        return recBufSize;
    }

    /**
     * Runs on the recorder thread for START_RECORD and throws if an AudioRecord is still held. If
     * the new one fails to initialize, release returns the state to IDLE and nothing is recorded.
     * Otherwise it enables gain control and echo cancellation where available, may open mic.wav,
     * starts recording and stays inside doRecord until capture ends.
     */
    private void init(boolean saveToFile, int frequency) {
        boolean printLog = PRINT_LOG;
        if (printLog) {
            TraceHelper.print("frequency = " + frequency);
        }
        mAudioSettings = AudioSettings.getSettingsForRate(frequency);
        // A single frame-sized buffer, reused for every read.
        mReadBuffer = new byte[mAudioSettings.sampleSizeInBytes];


        if (printLog) {
            Log.i(TAG, "Start audio capture");
        }
        if (mAudioRecord != null) {
            throw new IllegalStateException("AudioRecord already exist!");
        } else {
            mAudioRecord = createAudioRecord(mAudioSettings);
            if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "Failed init AudioRecord. " + mAudioSettings);
                release();
            } else {

                final GainControlManager gainControlManager = GainControlManager.getInstance();

                if (gainControlManager.isAvailable()) {
                    gainControlManager.initAudioSource(mAudioRecord);
                    gainControlManager.setEnabled(true);

                }

                EchoCancelerManager echoCancelerManager = EchoCancelerManager.create();
                if(echoCancelerManager.isAvailable())
                {
                    echoCancelerManager.initAudioSource(mAudioRecord);
                    echoCancelerManager.setEnabled(true);
                }

                if (saveToFile) {
                    // If the returned path is null or the WavFile cannot be created, recording
                    // goes on without a file.
                    String fileName = AppFilesHelper.deleteExternalAppFile("mic.wav");
                    if (fileName != null) {
                        try {
                            mWavFile = new WavFile(fileName, AudioSettings.CHANNEL_NUMBER, mAudioSettings.sampleRate, AudioSettings.AUDIO_FORMAT_BITS_PER_SAMPLE);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mSavedDataSize = 0;
                if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED && mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    TraceHelper.print();
                    mAudioRecord.startRecording();
                    // Counters are reset before the loop so release's log covers only this run.
                    mDoRecordTime= 0;
                    mReadedBuffersCount = 0;
                    doRecord();
                } else {
                    throw new IllegalStateException("Failed start audio record");
                }
            }
        }
    }


    private boolean isRecordingState() {
        return mRecordStateHolder.get() == RecordState.RECORDING;
    }

    /**
     * Teardown reached from doRecord and from a failed init; it tolerates a null recorder or file.
     * It stops the recorder only when it is initialized and not already stopped, then frees it,
     * closes the WAV file with the saved byte count and resets the counters.
     */
    private void release() {
        if(PRINT_LOG) {
            TraceHelper.print();
        }

        if (mAudioRecord != null) {
            mAudioRecord.setRecordPositionUpdateListener(null);

            if(mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED && mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
            {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }

        WavFile wavFile = mWavFile;
        if (wavFile != null) {
            try {
                wavFile.close(mSavedDataSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mWavFile = null;
        }
        if (PRINT_LOG) {
            TraceHelper.print("readed " + mReadedBuffersCount + " buffers, time = " + mDoRecordTime);
        }
        mReadedBuffersCount = 0;
        mDoRecordTime = 0;
        // Drops any START_RECORD still queued, then sets IDLE before waking a thread waiting on
        // stopLock, so the woken thread sees the recorder as free.
        mMessageSender.removeCommands(RecordCommand.START_RECORD);
        mRecordStateHolder.set(RecordState.IDLE);
        synchronized (stopLock) {
            try {
                stopLock.notify();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts the recorder thread at audio priority; its looper delivers queued commands to
     * handleMessage on this instance.
     */
    public AudioRecorderJava() {
        mAudioRecorderHandlerThread = new HandlerThread("AudioRecorderJava", Process.THREAD_PRIORITY_AUDIO);
        mAudioRecorderHandlerThread.start();
        Handler handler = new Handler(mAudioRecorderHandlerThread.getLooper(), this);
        mMessageSender = new MessageSender<>(handler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the command's ordinal; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        RecordCommand command = RecordCommand.values()[msg.arg1];
        boolean printLog = PRINT_LOG;
        if (printLog) {
            TraceHelper.print("command = " + command);
        }
        switch (command) {
            case START_RECORD:
                // Blocks this handler thread for the whole recording, so later messages wait until
                // capture ends.
                init(mSaveToFileHolder.get(), mFrequencyHolder.get());
                break;
            default:
                if (printLog) {
                    Log.e(TAG, "Unsupported command!");
                }
                break;
        }

        return true;
    }

    public enum RecordCommand {START_RECORD}

    public enum RecordState {IDLE, RECORDING, STOPPING}

    public boolean haveRecordData() {
        return mHaveRecordDataHolder.get();
    }

    /**
     * Builds a temporary MIC recorder from the settings for the rate, reports whether it
     * initialized, and releases it either way.
     */
    public boolean isAudioRecorderAvailable(int samplerate)
    {
        AudioSettings audioSettings = AudioSettings.getSettingsForRate(samplerate);
        AudioRecord audioRecord = createAudioRecord(audioSettings);
        boolean available = audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        if (audioRecord != null) {
            audioRecord.release();
        }

        return available;
    }

    public boolean isIdleState() {
        return mRecordStateHolder.get() == RecordState.IDLE;
    }

    /**
     * Can be called from any thread. The compare-and-set succeeds only from IDLE and throws from
     * RECORDING or STOPPING; the saveToFile and frequency holders are written before that check.
     */
    public void startRecord(boolean saveToFile, int frequency) {
        boolean printLog = PRINT_LOG;
        if (printLog) {
            TraceHelper.print("frequency = " + frequency);
        }
        mSaveToFileHolder.set(saveToFile);
        mFrequencyHolder.set(frequency);
        if (!mRecordStateHolder.compareAndSet(RecordState.IDLE, RecordState.RECORDING)) {
            throw new IllegalStateException("Try to start recorder in invalid state");
        }
        mHaveRecordDataHolder.set(false);
        mMessageSender.sendCommand(RecordCommand.START_RECORD);
    }

    /**
     * Only requests the stop: RECORDING becomes STOPPING and the read loop exits after its current
     * read, while any other state is left unchanged. Wait on stopLock or poll isIdleState to learn
     * when resources are freed.
     */
    public void stopRecord() {
        boolean printLog = PRINT_LOG;

        if (printLog) {
            TraceHelper.print();
        }

        mRecordStateHolder.compareAndSet(RecordState.RECORDING, RecordState.STOPPING);
    }
}
