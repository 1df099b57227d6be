/*
 * Holds one queued device operation: a start or stop for a given device id in the input or output
 * direction. The task also carries a scheduling state and timing data. Callers set the state
 * through the state*() methods, which perform no transition checks. For chain, a value of -1 means
 * unset; for start time, 0 means not started.
 */
package com.vc.hwlib.audio;

import android.os.SystemClock;

@SuppressWarnings("WeakerAccess")
class AudioDevTask {
    public enum Action {
        STARTDEV,
        STOPDEV
    }

    public enum State {
        IDLE,
        READY_TO_RUN,
        RUNNING,
        TIMEOUT
    }

    private Action m_action;
    private int m_devId;
    private State m_state;
    private int m_direction;
    private long m_startTime;
    /**
     * -1 until setChain() is called.
     */
    private int m_chain;
    /**
     * Kept apart from m_startTime and not read by any method here.
     */
    private long m_time;

    public AudioDevTask(Action action, int direction, int devId) {
        m_chain = -1;
        m_startTime = 0;
        m_direction = direction;
        m_action = action;
        m_devId = devId;
        m_state = State.IDLE;
    }

    public final Action getAction() {
        return m_action;
    }

    public final int getChain() {
        return m_chain;
    }

    public final int getDeviceId() {
        return m_devId;
    }

    public final int getDirection() {
        return m_direction;
    }

    public final long getStartTime() {
        return m_startTime;
    }

    public final State getState() {
        return m_state;
    }

    /**
     * Returns 0 only when no start time is set. Once started, the result is at least 1, so a
     * started task is never mistaken for an unstarted one. For example, a start time of 5000 read
     * at uptime 5000 gives 1, and at 5250 it gives 250.
     */
    public final long getRunTime() {
        if (m_startTime == 0)
            return 0;

        long runTime = SystemClock.uptimeMillis() - m_startTime;

        return (runTime <= 0) ? 1 : runTime;
    }

    public final long getTime() {
        return m_time;
    }

    public final boolean isActionStart() {
        return m_action == Action.STARTDEV;
    }

    public final boolean isActionStop() {
        return m_action == Action.STOPDEV;
    }

    public final boolean isIdle() {
        return m_state == State.IDLE;
    }

    public final boolean isInput() {
        return m_direction == AudioSession.DIRECTION_IN;
    }

    public final boolean isOutput() {
        return m_direction == AudioSession.DIRECTION_OUT;
    }

    public final boolean isReadyToRun() {
        return m_state == State.READY_TO_RUN;
    }

    public final boolean isRunning() {
        return m_state == State.RUNNING;
    }

    public final void setChain(int chain) {
        m_chain = chain;
    }

    public final void setStartTime(long startTime) {
        m_startTime = startTime;
    }

    public final void stateIdle() {
        m_state = State.IDLE;
    }

    public final void stateReadyToRun() {
        m_state = State.READY_TO_RUN;
    }

    public final void stateRunning() {
        m_state = State.RUNNING;
    }

    public final void stateTimeout() {
        m_state = State.TIMEOUT;
    }

    public final void setTime(long time) {
        m_time = time;
    }

    @Override
    public String toString() {
        // The direction is printed as "out" for any value other than DIRECTION_IN.
        return "action " + m_action + " dir " + (isInput() ? "in" : "out") + " state " +
                m_state + " devId " + Integer.toString(m_devId);
    }
}
