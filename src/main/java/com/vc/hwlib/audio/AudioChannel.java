/*
 * Base class for one audio engine channel that tracks two separate things: the engine's actual
 * state (NOTEXIST, CREATED, RUNNING) and a pending request (create or start) that has not yet been
 * met. Subclasses supply create/destroy/start/stop and muting; the final on* methods record the
 * results of those operations and clear the requests they satisfy. Mute state is remembered even
 * while the channel is stopped and is pushed to the engine on start. Routing goes through an
 * optional AudioRouting object that is kept untyped and checked on set, and checkRestart()
 * rebuilds the engine with its last session.
 */
package com.vc.hwlib.audio;

import android.annotation.SuppressLint;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.util.Log;

@SuppressLint("NewApi")
public abstract class AudioChannel
{
    private final static String TAG = "AudioChannel";

    public enum RequestStateEnum
    {
        NONE,
        REQCREATE,
        REQSTART
    }

    public enum EngineStateEnum
    {
        NOTEXIST,
        CREATED,
        RUNNING
    }

    public AudioChannel()
    {
        m_state = AudioChannel.EngineStateEnum.NOTEXIST;
        m_initialSamplerate = 0;
        m_muted = false;
        m_pendingRequest = RequestStateEnum.NONE;
        m_session = null;

        m_audioRouting = null;
    }

    public final int getInitialSamplerate()
    {
        // Any value of zero or below means "not set" and falls back to the subclass default, so
        // setInitialSamplerate(0) resets it.
        return (m_initialSamplerate <= 0) ? getDefaultSamplerate() : m_initialSamplerate;
    }

    public final void setInitialSamplerate(int samplerate)
    {
        m_initialSamplerate = samplerate;
    }

    public abstract int getDefaultSamplerate();

    /**
     * A start request also counts as a pending create when the engine does not exist yet, because
     * starting first needs a create.
     */
    public final boolean isCreatePending()
    {
        boolean ret;

        switch (m_pendingRequest)
        {
        case REQCREATE:
            ret = true;
            break;
        case REQSTART:
            ret = (isExists() == false);
            break;
        default:
            ret = false;
            break;
        }

        return ret;
    }

    public final boolean isExists()
    {
        return m_state != EngineStateEnum.NOTEXIST;
    }

    public final boolean isStartPending()
    {
        return m_pendingRequest == RequestStateEnum.REQSTART;
    }

    public final boolean isRunning()
    {
        return m_state == EngineStateEnum.RUNNING;
    }

    public final boolean isMuted()
    {
        return m_muted;
    }

    public final String devInfoStr(AudioDeviceInfo dev)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("name:").append(dev.getProductName());
        sb.append(" type:").append(dev.getType());
        sb.append(" dir:[");

        boolean sinkAdded = false;
        if (dev.isSink())
        {
            sinkAdded = true;
            sb.append("sink");
        }
        if (dev.isSource())
        {
            if (sinkAdded)
                sb.append(',');
            sb.append("source");
        }
        sb.append(']');

        return sb.toString();
    }

    /**
     * The create request is cleared here; a pending start request is left untouched so it can
     * still be met by a later start.
     */
    public final void onCreate(AudioSession session, boolean saveRecToFile)
    {
        m_session = session;
        m_saveToFile = saveRecToFile;
        m_state = EngineStateEnum.CREATED;
        if (m_pendingRequest == RequestStateEnum.REQCREATE)
            m_pendingRequest = RequestStateEnum.NONE;
    }

    /**
     * All requests are cleared as well, so a request made before a destroy does not survive it.
     */
    public final void onDestroy()
    {
        clearRoutingObject();
        m_state = EngineStateEnum.NOTEXIST;
        m_pendingRequest = RequestStateEnum.NONE;
        m_session = null;
    }

    /**
     * On failure the state and the pending start request stay as they are, so isStartPending()
     * still reports true. On success the stored mute flag is reapplied, since updateMuteState()
     * changes only the flag while the engine is not running.
     */
    public final void onStart(boolean isSuccess)
    {
        // Startup failed.
        if (isSuccess == false)
            return;

        m_state = EngineStateEnum.RUNNING;
        m_pendingRequest = RequestStateEnum.NONE;
        setMuteState(isMuted());
    }

    /**
     * Only the state changes: session, mute flag and routing object are kept for a later start.
     */
    public final void onStop()
    {
        m_state = EngineStateEnum.CREATED;
    }

    /**
     * Ignored while any request is pending or the engine already exists, so it never downgrades a
     * pending start to a create.
     */
    public final void requestCreate()
    {
        if (m_pendingRequest == RequestStateEnum.NONE && (isExists() == false))
            m_pendingRequest = RequestStateEnum.REQCREATE;
    }

    /**
     * Unlike requestCreate(), this overwrites whatever request is pending.
     */
    public final void requestStart()
    {
        m_pendingRequest = RequestStateEnum.REQSTART;
    }

    public final void clearRequests()
    {
        m_pendingRequest = RequestStateEnum.NONE;
    }

    public final void updateMuteState(boolean muted)
    {
        if (m_muted != muted)
        {
            m_muted = muted;
            if (isRunning())
                setMuteState(m_muted);
        }
    }

    public abstract void setMuteState(boolean muted);

    public final void setRoutingObject(Object audioRouting)
    {
        // Anything that is not an AudioRouting, including null, is stored as null, which makes the
        // cast in getRoutingObject() safe.
        m_audioRouting = (audioRouting instanceof AudioRouting) ? audioRouting : null;
    }

    public final void clearRoutingObject()
    {
        m_audioRouting = null;
    }

    public final AudioRouting getRoutingObject()
    {
        return (AudioRouting)m_audioRouting;
    }

    public final AudioDeviceInfo getRoutedDevice()
    {
        AudioRouting audioRouting = getRoutingObject();
        return audioRouting != null ? audioRouting.getRoutedDevice() : null;
    }

    /**
     * Returns false both when no routing object is set and when the routing object rejects the
     * device; only the second case is logged.
     */
    public final boolean setAudioRouting(AudioDeviceInfo dev)
    {
        AudioRouting audioRouting = getRoutingObject();
        if (audioRouting != null)
        {
            if (audioRouting.setPreferredDevice(dev))
            {
                Log.i(TAG, "Successfully set routing to " + devInfoStr(audioRouting
                        .getPreferredDevice()) + " routing object " + audioRouting);
                return true;
            }

            Log.e(TAG, "Can't set audio routing to " + devInfoStr(dev) + " routing object " +
                    audioRouting + "; current " + audioRouting.getPreferredDevice());
        }

        return false;
    }

    /**
     * The running flag, session and file flag are copied before destroy(), since onDestroy()
     * clears the session. create() is passed the copies, and start() runs only if the engine was
     * running and the create succeeded. With no engine it does nothing and returns false.
     */
    public final boolean checkRestart()
    {
        boolean ret = false;
        if (isExists())
        {
            boolean run = isRunning();
            AudioSession session = m_session;
            boolean saveToFile = m_saveToFile;
            destroy();
            requestCreate();
            ret = create(session, saveToFile);
            if (run)
                requestStart();
            if (ret && run)
                ret = start();
        }
        return ret;
    }

    public abstract boolean create(AudioSession session, boolean saveRecToFile);

    public abstract void destroy();

    public abstract boolean start();

    public abstract void stop();

    /**
     * Only NONE, REQCREATE or REQSTART, changed by the request*, on* and clearRequests methods.
     */
    protected RequestStateEnum m_pendingRequest;

    protected int m_initialSamplerate;
    protected EngineStateEnum m_state;
    protected AudioSession m_session;
    protected boolean m_muted;
    protected boolean m_saveToFile;
    /**
     * Holds only an AudioRouting or null; see setRoutingObject().
     */
    private Object m_audioRouting;
}
