/*
 * Tracks whether a Bluetooth headset (SCO) and an A2DP device are present and carrying audio, and
 * reports every change to one listener. start() requests both profile proxies and registers a
 * broadcast receiver. The receiver and the profile service callbacks only post Runnables to a
 * Handler on the looper given to start(). Those Runnables read and change the shared profile state
 * on that one thread, which startSco, stopSco, stop and the timers enforce through
 * checkStartThread. Each handler saves a profile's previous state, changes it, then calls
 * reportStateChange to turn the transition into listener calls. start() must succeed before
 * startSco or stopSco are called.
 */
package com.vc.hwlib.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vc.app.App;
import com.vc.utils.log.TraceHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.core.content.ContextCompat;

/**
 * The fields other than m_handler are plain fields, so the shown code changes them only in start()
 * or on the handler's thread.
 */
public class BluetoothHelper {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = BluetoothHelper.class.getSimpleName();

    /**
     * Delay before scoConnectTimeout checks whether a started SCO link actually carries audio.
     */
    private static final int BLUETOOTH_SCO_TIMEOUT_MS = 4000;
    private static final int MAX_SCO_CONNECTION_ATTEMPTS = 3;
    /**
     * How long profilesSettled keeps reporting false after a profile's startTime.
     */
    private static final long PROFILES_SETTLE_DELAY = 1000L;

    /**
     * Evaluated once when the class loads and true only for a single device model and build on API
     * 23. When true, getProxySco never asks for the HEADSET proxy and profilesSettled ignores the
     * SCO start time.
     */
    private static final boolean m_scoBroken = Build.MODEL.equals("Wileyfox Spark") && Build.DEVICE.equals("porridge") &&
            Build.VERSION.SDK_INT == Build.VERSION_CODES.M;

    /**
     * start() moves the helper to NO_PERMISSIONS, UNAVAILABLE or RUNNING. stop() returns it to
     * UNINITIALISED, and only from RUNNING.
     */
    public enum State {
        UNINITIALISED,
        NO_PERMISSIONS,
        UNAVAILABLE,
        RUNNING,
    }

    /**
     * Called on the handler thread. isExists is true when the profile has a device, meaning its
     * state is AVAILABLE or beyond.
     */
    public interface IBluetoothEventListener {

        void onA2dpAudioChanged(boolean isAudioOn);
        void onA2dpStateChanged(boolean isExists, BluetoothDeviceInfo deviceInfo, BluetoothDevice device);
        void onScoAudioChanged(boolean isAudioOn);
        void onScoStateChanged(boolean isExists, BluetoothDeviceInfo deviceInfo, BluetoothDevice device);
        void onScoConnectTimeout();
    }

    private BluetoothAdapter m_bluetoothAdapter;
    private AudioManager m_audioManager;

    private BroadcastReceiver m_broadcastReceiver;
    private BluetoothProfile.ServiceListener m_bluetoothServiceListener;
    private State m_state = State.UNINITIALISED;
    private IBluetoothEventListener m_listener;

    /**
     * Both profile objects live as long as the helper and are reused across stop and start.
     * closeProxy puts them back to UNINITIALISED, which lets init() run again.
     */
    private A2DpProfile m_a2dp = new A2DpProfile();
    private ScoProfile m_sco = new ScoProfile();

    /**
     * Atomic because post() reads it from receiver and binder callback threads while stop() clears
     * it. A null value means posts are dropped.
     */
    private final AtomicReference<Handler> m_handler = new AtomicReference<>();

    public BluetoothHelper(AudioManager audioManage) {
        m_audioManager = audioManage;
    }

    public boolean isA2dpConnected() {
        return m_a2dp.isConnected();
    }

    public boolean isA2dpConnecting() {
        return m_a2dp.isConnecting();
    }

    public boolean isA2dpExists() {
        return m_a2dp.isExists();
    }


    public final boolean isRunning() {
        return m_state == State.RUNNING;
    }


    public boolean isScoConnected() {
        return m_sco.isConnected();
    }

    public boolean isScoConnecting() {
        return m_sco.isConnecting();
    }

    public final boolean isScoDisconnecting() {
        return m_sco.isDisconnecting();
    }

    public boolean isScoExists() {
        return m_sco.isExists();
    }

    /**
     * Takes the latest startTime of the profiles that currently exist. For example, with A2DP at
     * 5000 and SCO at 5200, the result stays false until the clock passes 6200. A startTime of 0
     * (no existing profile, or one reset by updateDevices) counts as settled, and so does any
     * state other than RUNNING.
     */
    public final boolean profilesSettled() {

        if (m_state != State.RUNNING) return true;

        long latestStartTime = 0;
        if (!m_scoBroken && isScoExists()) {
            latestStartTime = m_sco.startTime;
        }
        if (isA2dpExists() && latestStartTime < m_a2dp.startTime) {
            latestStartTime = m_a2dp.startTime;
        }

        return latestStartTime == 0 || (latestStartTime + PROFILES_SETTLE_DELAY) < System.currentTimeMillis();
    }

    /**
     * Only RUNNING makes a second call throw. After NO_PERMISSIONS or UNAVAILABLE, start() can be
     * retried.
     */
    public boolean start(Looper looper, IBluetoothEventListener listener) {

        if (m_state == State.RUNNING) {
            throw new IllegalStateException("Already initialised");
        }

        if (ContextCompat.checkSelfPermission(App.getAppContext(), "android.permission.BLUETOOTH") != PackageManager.PERMISSION_GRANTED) {
            if (m_state != State.NO_PERMISSIONS) {
                m_state = State.NO_PERMISSIONS;
            }
            return false;
        }

        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (m_bluetoothAdapter == null) {
            if (m_state != State.UNAVAILABLE) {
                m_state = State.UNAVAILABLE;
            }
            return false;
        }

        // The handler must be set before proxies are requested and the receiver is registered.
        // Their callbacks go through post(), which drops work while the handler is null.
        m_handler.set(new Handler(looper));
        m_state = State.RUNNING;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        m_bluetoothServiceListener = new BluetoothServiceListener();

        // With the adapter off, no proxy is requested here; the ADAPTER_STATE STATE_ON broadcast
        // does it later. init() only marks the profile UNAVAILABLE and stamps startTime, because
        // the proxy arrives later through onServiceConnected.
        if (m_bluetoothAdapter.isEnabled()) {
            if (getProxySco()) {
                m_sco.init();
            }

            if (getProxyA2dp()) {
                m_a2dp.init();
            }
        }

        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);

        m_listener = listener;
        m_broadcastReceiver = new BluetoothBroadcastReceiver();

        // registerReceiver returns the current sticky intent, if one exists, and sticky broadcasts
        // reach the receiver with isInitialStickyBroadcast set.
        Intent intent = App.getAppContext().registerReceiver(m_broadcastReceiver, intentFilter);

        Log.i(TAG, "Intent " + (intent == null ? "null" : intent.toString()));

        return true;
    }

    /**
     * Starts SCO only from AVAILABLE or DISCONNECTING and arms the timeout that scoConnectTimeout
     * handles. It returns false in any other state, such as no headset or already connecting. The
     * attempt counter is reset first, so each call starts a fresh retry sequence that begins at 1.
     */
    public boolean startSco() {

        checkStartThread();

        if (m_state != State.RUNNING) {
            throw new IllegalStateException("Call out of order");
        }

        m_sco.connectionAttempts = 0;
        switch (m_sco.state) {
            case AVAILABLE:
            case DISCONNECTING:
                m_sco.state = BTProfile.State.CONNECTING;
                m_audioManager.startBluetoothSco();
                m_audioManager.setBluetoothScoOn(true);
                m_sco.connectionAttempts++;
                startTimer(m_scoTimeoutRunnable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Does nothing unless running. Clearing the handler stops new posts. m_state goes to
     * UNINITIALISED last, so Runnables already queued return early when they run. Only the SCO
     * timeout is removed from the queue.
     */
    public void stop() {

        if (m_state == State.RUNNING) {

            Handler handler = checkStartThread();

            m_listener = null;
            App.getAppContext().unregisterReceiver(m_broadcastReceiver);
            m_broadcastReceiver = null;
            m_a2dp.closeProxy(m_bluetoothAdapter);
            m_sco.closeProxy(m_bluetoothAdapter);

            m_bluetoothServiceListener = null;

            m_handler.set(null);
            handler.removeCallbacks(m_scoTimeoutRunnable);

            m_state = State.UNINITIALISED;
        }
    }

    /**
     * Returns true when SCO was in no state that needed stopping. Otherwise it returns what
     * AudioManager reports for SCO after the stop, and when not running it only reports that
     * value. A CONNECTED link goes to DISCONNECTING to await the audio-disconnected broadcast,
     * while a CONNECTING one drops straight to AVAILABLE. No listener report happens here; callers
     * report themselves.
     */
    public boolean stopSco() {
        checkStartThread();
        if (m_state == State.RUNNING) {
            switch (m_sco.state) {
                case CONNECTED:
                case CONNECTING:
                    cancelTimer(m_scoTimeoutRunnable);
                    m_audioManager.setBluetoothScoOn(false);
                    m_audioManager.stopBluetoothSco();
                    m_sco.state = m_sco.state == BTProfile.State.CONNECTED ? BTProfile.State.DISCONNECTING : BTProfile.State.AVAILABLE;
                    break;
                default:
                    return true;
            }
        }
        return m_audioManager.isBluetoothScoOn();
    }

    private boolean stopA2Dp() {
        return false;
    }

    /**
     * A single shared instance, so removeCallbacks can cancel the pending timeout by identity.
     */
    private final Runnable m_scoTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            scoConnectTimeout();
        }
    };

    private void cancelTimer(Runnable timerRunnable) {
        Handler handler = checkStartThread();
        handler.removeCallbacks(timerRunnable);
    }

    private void startTimer(Runnable timerRunnable) {
        Handler handler = checkStartThread();
        handler.postDelayed(timerRunnable, BLUETOOTH_SCO_TIMEOUT_MS);
    }

    /**
     * Called from arbitrary threads and drops the Runnable when the helper isn't running, whether
     * before start() or after stop().
     */
    private void post(Runnable runnable) {
        Handler handler = m_handler.get();
        if (handler != null) {
            handler.post(runnable);
        }
    }

    // Must run on the handler's thread
    @SuppressLint("MissingPermission")
    private void scoConnectTimeout() {

        checkStartThread();

        // The timer can fire after the state has moved on, for example to CONNECTED from a
        // broadcast or to AVAILABLE through stopSco. Only a still-pending connect is handled.
        if (m_state != State.RUNNING || m_sco.getHeadsetProxy() == null || m_sco.state != BluetoothHelper.BTProfile.State.CONNECTING)
            return;

        // Polls the headset proxy directly and treats the first connected device as connected only
        // if it already carries SCO audio.
        BluetoothDevice device = null;
        try {
            List<BluetoothDevice> devices = m_sco.getHeadsetProxy().getConnectedDevices();
            if (devices.size() > 0) {
                device = devices.get(0);
                if (m_sco.getHeadsetProxy().isAudioConnected(device)) {
                    m_sco.device = device;
                } else {
                    device = null;
                }
            }
        } catch (SecurityException e) {
            // missing Bluetooth permission: treat as not connected
            device = null;
        }

        // The audio broadcast may have been missed, so a positive poll completes the connect here
        // and resets the counter.
        if (device != null) {
            ScoProfile state = m_sco;
            BTProfile.State prevState = state.state;
            state.state = BTProfile.State.CONNECTED;
            state.connectionAttempts = 0;
            state.reportStateChange(prevState, m_listener);
            return;
        }

        // Post-increment means startSco leaves the count at 1, and the checks see 1, 2 and 3 pass
        // and 4 fail. That gives four SCO starts in all and a give-up at the fourth timeout, about
        // 16 seconds after startSco.
        if (m_sco.connectionAttempts++ <= MAX_SCO_CONNECTION_ATTEMPTS) {
            m_audioManager.stopBluetoothSco();
            m_audioManager.startBluetoothSco();
            startTimer(m_scoTimeoutRunnable);
        } else {
            // stopSco on a CONNECTING link cancels the timer and sets AVAILABLE. The listener then
            // gets onScoConnectTimeout instead of a state-change report.
            stopSco();
            ScoProfile state = m_sco;
            state.state = BluetoothHelper.BTProfile.State.AVAILABLE;
            state.reportConnectTimeout(m_listener);
        }
    }

    /**
     * true only means binding began. The proxy comes later through
     * BluetoothServiceListener.onServiceConnected.
     */
    private boolean getProxyA2dp() {
        if (m_bluetoothAdapter.getProfileProxy(App.getAppContext(), m_bluetoothServiceListener, BluetoothProfile.A2DP)) {
            return true;
        }
        Log.e(TAG, "BluetoothAdapter.getProfileProxy(A2DP) failed");
        return false;
    }

    /**
     * The HEADSET proxy is requested only when the device flag is off and AudioManager says SCO
     * can run outside a call.
     */
    private final boolean getProxySco() {

        if (!m_scoBroken && m_audioManager.isBluetoothScoAvailableOffCall()) {
            if (m_bluetoothAdapter.getProfileProxy(App.getAppContext(), m_bluetoothServiceListener, BluetoothProfile.HEADSET)) {
                return true;
            }
            Log.e(TAG, "BluetoothAdapter.getProfileProxy(HEADSET) failed");
        }
        return false;
    }

    /**
     * Per-profile state machine shared by SCO and A2DP. The order of State runs from no proxy
     * through device present to audio flowing, and the helper's handlers move between these values
     * directly.
     */
    public static abstract class BTProfile {
        public enum State {
            UNINITIALISED,
            UNAVAILABLE,
            AVAILABLE,
            DISCONNECTING,
            CONNECTING,
            CONNECTED
        }

        public State state = State.UNINITIALISED;
        public BluetoothDevice device;
        protected BluetoothProfile proxy = null;
        /**
         * Set by init(), reset to 0 when updateDevices finds or loses a device, and set to the
         * current time when A2DP is found playing. profilesSettled reads it.
         */
        public long startTime = 0;
        public int connectionAttempts;

        /**
         * The private constructor limits subclasses to the nested ScoProfile and A2DpProfile.
         */
        private BTProfile() {}

        public static boolean isConnected(State state) {
            return state == State.CONNECTED;
        }

        public static boolean isConnecting(State state) {
            return state == State.CONNECTING;
        }

        public static boolean isDisconnecting(State state) {
            return state == State.DISCONNECTING;
        }

        public static boolean isExists(State state) {
            switch (state) {
                case UNINITIALISED:
                case UNAVAILABLE:
                    return false;
            }
            return true;
        }

        public final boolean isConnected() {
            return isConnected(this.state);
        }

        public final boolean isConnecting() {
            return isConnecting(this.state);
        }

        public final boolean isDisconnecting() {
            return isDisconnecting(this.state);
        }

        public final boolean isExists() {
            return isExists(this.state);
        }

        public final BluetoothProfile getProxy() {
            return proxy;
        }

        public final void setProxy(BluetoothProfile profile) {
            proxy = profile;
        }

        /**
         * Used when the profile service disconnects. The profile stays initialised (UNAVAILABLE)
         * so a later onServiceConnected can process it without calling init().
         */
        public final void clearProxy(BluetoothAdapter bluetoothAdapter) {
            if (proxy != null) {
                bluetoothAdapter.closeProfileProxy(getProfile(), proxy);
                proxy = null;
            }
            clearDevice();
        }

        /**
         * Used by adapter-off and stop(). It returns the profile to UNINITIALISED so init() is
         * allowed again, and it leaves device as it was.
         */
        public final void closeProxy(BluetoothAdapter bluetoothAdapter) {
            if (proxy != null) {
                bluetoothAdapter.closeProfileProxy(getProfile(), proxy);
                proxy = null;
            }
            this.state = BluetoothHelper.BTProfile.State.UNINITIALISED;
        }

        public final boolean initialized() {
            return state != BluetoothHelper.BTProfile.State.UNINITIALISED;
        }

        /**
         * An uninitialised profile stays UNINITIALISED; any other state falls to UNAVAILABLE.
         */
        public final void clearDevice() {
            device = null;
            if (state != State.UNINITIALISED) {
                state = State.UNAVAILABLE;
            }
        }

        /**
         * Precondition: the proxy is closed and the state is UNINITIALISED; otherwise it throws.
         */
        public final void init() {
            if (proxy != null || state != BluetoothHelper.BTProfile.State.UNINITIALISED) {
                throw new IllegalStateException("Proxy is not closed " + state);
            }
            state = BluetoothHelper.BTProfile.State.UNAVAILABLE;
            connectionAttempts = 0;
            startTime = System.currentTimeMillis();
        }

        /**
         * Calls are made in order: audio off, then presence, then audio on. For example,
         * CONNECTING→AVAILABLE gives only onAudioChanged(false). UNAVAILABLE→CONNECTED gives
         * onStateChanged(true), then onAudioChanged(true). CONNECTED→UNAVAILABLE gives only
         * onStateChanged(false), because audio-off is skipped once the profile no longer exists.
         */
        public final void reportStateChange(BluetoothHelper.BTProfile.State prevState, IBluetoothEventListener listener) {

            if (listener != null && prevState != state) {

                boolean exists = isExists(state);
                boolean prevExists = isExists(prevState);
                boolean connected = isConnected(state);
                boolean prevConnected = isConnected(prevState);
                boolean prevDisconnecting = isDisconnecting(prevState);
                boolean connecting = connected || isConnecting(state);
                boolean prevConnecting = prevConnected || isConnecting(prevState);

                if (exists && (prevConnecting || prevDisconnecting) && !connecting) {
                    onAudioChanged(listener, false);
                }

                if (exists != prevExists) {
                    onStateChanged(listener, exists, device);
                }

                if (!prevConnected && connected) {
                    onAudioChanged(listener, true);
                }
            }
        }

        public abstract void onAudioChanged(IBluetoothEventListener listener, boolean isAnpOn);

        public abstract void onStateChanged(IBluetoothEventListener listener, boolean hasProxy, BluetoothDevice device);

        public abstract int getProfile();
    }

    public static class ScoProfile extends BTProfile {

        private ScoProfile() {
            super();
        }

        /**
         * null until onServiceConnected supplies a proxy, and again after clearProxy or
         * closeProxy.
         */
        public final BluetoothHeadset getHeadsetProxy() {
            return (BluetoothHeadset) proxy;
        }

        @Override
        public void onAudioChanged(IBluetoothEventListener listener, boolean isAnpOn) {
            listener.onScoAudioChanged(isAnpOn);
        }

        @Override
        public void onStateChanged(IBluetoothEventListener listener, boolean hasProxy, BluetoothDevice device) {
            // Device info is built only when both the proxy and the device are present. After
            // closeProxy it is null even if device is still set.
            listener.onScoStateChanged(hasProxy,
                    (proxy != null && device != null) ? new BluetoothDeviceInfo((BluetoothHeadset) proxy, device) : null,
                    device);
        }

        public final void reportConnectTimeout(IBluetoothEventListener listener) {
            listener.onScoConnectTimeout();
        }

        @Override
        public final int getProfile() {
            return BluetoothProfile.HEADSET;
        }
    }

    public static class A2DpProfile extends BTProfile {

        private A2DpProfile() {
            super();
        }

        public final BluetoothA2dp getA2dpProxy() {
            return (BluetoothA2dp) proxy;
        }

        @Override
        public void onAudioChanged(IBluetoothEventListener listener, boolean isAudioOn) {
            listener.onA2dpAudioChanged(isAudioOn);
        }

        @Override
        public void onStateChanged(IBluetoothEventListener listener, boolean hasProxy, BluetoothDevice device) {
            listener.onA2dpStateChanged(hasProxy,
                    (proxy != null && device != null) ? new BluetoothDeviceInfo((BluetoothA2dp) proxy, device) : null,
                    device);
        }

        @Override
        public final int getProfile() {
            return BluetoothProfile.A2DP;
        }
    }


    /**
     * One value for each broadcast action the receiver forwards to the handler thread.
     */
    public enum BroadcastActionEnum {
        ADAPTER_STATE,
        HEADSET_CONNECTION,
        HEADSET_AUDIO,
        SCO_AUDIO,
        A2DP_CONNECTION,
        A2DP_AUDIO
    }

    /**
     * Only the first connected device is tracked. With no devices, or if the Bluetooth permission
     * is refused, the profile becomes UNAVAILABLE. A newly found device lifts UNAVAILABLE to
     * AVAILABLE, and a playing A2DP device goes to CONNECTED. SCO never becomes CONNECTED here;
     * that comes from the audio broadcasts or the timeout poll.
     */
    @SuppressLint("MissingPermission")
    private final void updateDevices(BTProfile state) {

        BluetoothProfile proxy = state.getProxy();
        if (proxy == null) {
            state.clearDevice();
            return;
        }

        List<BluetoothDevice> deviceList = null;
        try {
            deviceList = proxy.getConnectedDevices();
        } catch (SecurityException e) {
            // missing Bluetooth permission: treat as no devices
        }
        if (deviceList == null || deviceList.isEmpty()) {
            state.device = null;
            state.state = BTProfile.State.UNAVAILABLE;
            state.startTime = 0;
            return;
        }

        state.device = deviceList.get(0);
        if (state.state == BTProfile.State.UNAVAILABLE) {
            if (state instanceof ScoProfile) {
                ((ScoProfile) state).getHeadsetProxy().getConnectionState(state.device);
            } else if (state instanceof A2DpProfile) {
                ((A2DpProfile) state).getA2dpProxy().getConnectionState(state.device);
            } else {
                // Cannot be reached from the shown subclasses, since the private constructor
                // allows no others.
                throw new IllegalStateException("Unknown profile type");
            }
            state.state = BTProfile.State.AVAILABLE;
            state.startTime = 0;
        }

        if (proxy instanceof BluetoothA2dp && ((BluetoothA2dp) proxy).isA2dpPlaying(state.device)) {
            state.state = BTProfile.State.CONNECTED;
            state.startTime = System.currentTimeMillis();
        }
    }


    /**
     * Carries one broadcast's action, int extra and sticky flag to the handler thread, where run()
     * applies it to the profile state.
     */
    public class OnBroadcastIntent implements Runnable {
        protected final BroadcastActionEnum action;
        protected final int state;
        protected final boolean initialStickyBroadcast;

        public OnBroadcastIntent(BroadcastActionEnum action, int state, boolean initialStickyBroadcast) {
            this.action = action;
            this.state = state;
            this.initialStickyBroadcast = initialStickyBroadcast;
        }


        @Override
        public void run() {
            // Broadcasts queued before stop() still run, and they must not touch closed proxies.
            if (m_state != State.RUNNING) {
                return;
            }

            switch (action) {
                case ADAPTER_STATE:
                    switch (this.state) {
                        // Only an uninitialised profile is set up again, because init() throws for
                        // any other state.
                        case BluetoothAdapter.STATE_ON:
                            if (m_a2dp.state == BTProfile.State.UNINITIALISED && getProxyA2dp()) {
                                m_a2dp.init();
                            }
                            if (m_sco.state == BTProfile.State.UNINITIALISED && getProxySco()) {
                                m_sco.init();
                            }
                            break;
                        // Previous states are saved first because closeProxy resets them to
                        // UNINITIALISED. A profile that had a device then reports
                        // onStateChanged(false). Intermediate adapter states fall through and are
                        // ignored.
                        case BluetoothAdapter.STATE_OFF:
                            BTProfile.State scoPrevState = m_sco.state;
                            BTProfile.State a2dpPrevState = m_a2dp.state;
                            cancelTimer(m_scoTimeoutRunnable);
                            m_sco.closeProxy(m_bluetoothAdapter);
                            m_a2dp.closeProxy(m_bluetoothAdapter);
                            m_a2dp.reportStateChange(a2dpPrevState, m_listener);
                            m_sco.reportStateChange(scoPrevState, m_listener);
                            break;
                    }
                    break;

                // STATE_CONNECTED rescans devices. STATE_DISCONNECTED stops any SCO link, then
                // drops to UNAVAILABLE. Other connection states change nothing, so the report
                // sends nothing.
                case HEADSET_CONNECTION:
                    BTProfile.State scoPrevState = m_sco.state;
                    switch (this.state) {
                        case BluetoothProfile.STATE_CONNECTED:
                            updateDevices(m_sco);
                            m_sco.connectionAttempts = 0;
                            break;

                        case BluetoothProfile.STATE_DISCONNECTED:
                            stopSco();
                            m_sco.clearDevice();
                            break;
                    }
                    m_sco.reportStateChange(scoPrevState, m_listener);
                    break;

                case HEADSET_AUDIO:
                    // The sticky copy delivered at registration is ignored, so a stale audio state
                    // isn't taken as a new change.
                    if (!initialStickyBroadcast) {
                        scoPrevState = m_sco.state;
                        switch (this.state) {
                            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                                cancelTimer(m_scoTimeoutRunnable);
                                m_sco.state = BTProfile.State.CONNECTED;
                                m_sco.connectionAttempts = 0;
                                break;

                            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                                // A CONNECTING link is left alone here; the timeout Runnable
                                // decides its outcome.
                                if (m_sco.state == BTProfile.State.CONNECTED || m_sco.state == BTProfile.State.DISCONNECTING) {
                                    m_sco.state = BTProfile.State.AVAILABLE;
                                }
                                break;
                        }
                        m_sco.reportStateChange(scoPrevState, m_listener);
                    }

                    break;

                case SCO_AUDIO:
                    scoPrevState = m_sco.state;
                    if (this.state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && (m_sco.state == BTProfile.State.CONNECTED || m_sco.state == BTProfile.State.DISCONNECTING)) {
                        m_sco.state = BTProfile.State.AVAILABLE;
                    }
                    m_sco.reportStateChange(scoPrevState, m_listener);
                    break;

                // Follows the same pattern as HEADSET_CONNECTION, but with no audio link to stop
                // first.
                case A2DP_CONNECTION:
                    BTProfile.State a2dpPrevState = m_a2dp.state;
                    switch (this.state) {
                        case BluetoothProfile.STATE_CONNECTED:
                            updateDevices(m_a2dp);
                            break;

                        case BluetoothProfile.STATE_DISCONNECTED:
                            m_a2dp.clearDevice();
                            break;
                    }
                    m_a2dp.reportStateChange(a2dpPrevState, m_listener);
                    break;

                case A2DP_AUDIO:
                    if (!initialStickyBroadcast) {
                        a2dpPrevState = m_a2dp.state;
                        scoPrevState = m_sco.state;
                        switch (this.state) {
                            case BluetoothA2dp.STATE_PLAYING:
                                m_a2dp.state = BTProfile.State.CONNECTED;
                                break;

                            // A pending SCO connect is moved to DISCONNECTING. Its report then
                            // fires onScoAudioChanged(false), and the armed timeout later returns
                            // early because the state is no longer CONNECTING.
                            case BluetoothA2dp.STATE_NOT_PLAYING:
                                if (m_a2dp.state == BTProfile.State.CONNECTED) {
                                    m_a2dp.state = BTProfile.State.AVAILABLE;
                                    if (m_sco.state == BTProfile.State.CONNECTING) {
                                        m_sco.state = BTProfile.State.DISCONNECTING;
                                    }
                                }
                                break;
                        }
                        m_a2dp.reportStateChange(a2dpPrevState, m_listener);
                        m_sco.reportStateChange(scoPrevState, m_listener);
                    }
                    break;
                default:
                    // Every enum value has a case above, so this branch is not reached.
                    throw new IllegalStateException("Unknown action");
            }
        }
    }


    /**
     * Only reads the action and its int extra, defaulting to the disconnected or off value, and
     * posts the work to the handler thread.
     */
    public class BluetoothBroadcastReceiver extends BroadcastReceiver {
        private BluetoothBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            String bleAction = intent.getAction();
            boolean isSticky = isInitialStickyBroadcast();

            boolean isPrintIntents = App.getConfig().isShowReceivedIntents;

            TraceHelper.printTraceMethodName("action =  " + bleAction + ". Sticky : " + isSticky);

            if (bleAction.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                post(new OnBroadcastIntent(BroadcastActionEnum.ADAPTER_STATE, state, isSticky));
            } else if (bleAction.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                post(new OnBroadcastIntent(BroadcastActionEnum.HEADSET_CONNECTION, state, isSticky));
            } else if (bleAction.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
                int value = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                post(new OnBroadcastIntent(BroadcastActionEnum.HEADSET_AUDIO, value, isSticky));
            } else if (bleAction.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                post(new OnBroadcastIntent(BroadcastActionEnum.A2DP_CONNECTION, state, isSticky));
            } else if (bleAction.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
                post(new OnBroadcastIntent(BroadcastActionEnum.A2DP_AUDIO, state, isSticky));
            } else if (bleAction.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
                post(new OnBroadcastIntent(BroadcastActionEnum.SCO_AUDIO, state, isSticky));
            } else {
                Log.e(TAG, "Got unknoun action " + bleAction);
            }
        }
    }


    public abstract class OnBluetoothProfileConnected implements Runnable {
        protected BluetoothProfile proxy;

        private OnBluetoothProfileConnected() {}

        /**
         * Stores the proxy and returns this, so building and posting the Runnable fit in one
         * expression.
         */
        public Runnable init(BluetoothProfile proxy) {
            this.proxy = proxy;
            return this;
        }

        public abstract void handleStopAudio();

        /**
         * The profile is expected to be UNAVAILABLE here, either after init() or clearProxy(). The
         * proxy must be set before updateDevices, which reads it. For example, UNAVAILABLE with a
         * connected headset becomes AVAILABLE and reports onStateChanged(true).
         */
        public void process(BTProfile state) {
            if (state.isExists())
                Log.e(TAG, "Unexpected profile connect in state " + state.state);

            BTProfile.State prevState = state.state;
            state.setProxy(proxy);
            updateDevices(state);
            state.reportStateChange(prevState, m_listener);
        }
    }

    public final class OnA2DpProfileConnected extends OnBluetoothProfileConnected {

        private OnA2DpProfileConnected() {
            super();
        }

        @Override
        public void handleStopAudio() {}

        @Override
        public void run() {
            // A proxy delivered after stop() is not applied.
            if (m_state != State.RUNNING) {
                return;
            }
            process(m_a2dp);
        }
    }

    public final class OnScoProfileConnected extends OnBluetoothProfileConnected {

        private OnScoProfileConnected() {
            super();
        }

        @Override
        public void handleStopAudio() {
            stopSco();
        }

        @Override
        public void run() {
            if (m_state != State.RUNNING) {
                return;
            }
            process(m_sco);
        }
    }

    public final class OnA2DpProfileDisconnected implements Runnable {
        private OnA2DpProfileDisconnected() {}

        @Override
        public void run() {
            if (m_state != State.RUNNING) {
                return;
            }
            Log.i(TAG, "ServiceListener.onServiceDisconnected: A2DP state=" + m_a2dp.state);
            BTProfile.State prevState = m_a2dp.state;
            stopA2Dp();
            m_a2dp.clearProxy(m_bluetoothAdapter);
            m_a2dp.reportStateChange(prevState, m_listener);
            Log.i(TAG, "onServiceDisconnected done: A2DP state=" + m_a2dp.state);
        }
    }

    public final class OnScoProfileDisconnected implements Runnable {
        private OnScoProfileDisconnected() {}

        @Override
        public void run() {
            if (m_state != State.RUNNING) {
                return;
            }
            Log.i(TAG, "ServiceListener.onServiceDisconnected: SCO state=" + m_sco.state);
            BTProfile.State prevState = m_sco.state;
            // SCO is stopped before the proxy is dropped, so AudioManager does not keep routing
            // audio to a headset that is no longer tracked.
            stopSco();
            m_sco.clearProxy(m_bluetoothAdapter);
            m_sco.reportStateChange(prevState, m_listener);
            Log.i(TAG, "onServiceDisconnected done: SCO state=" + m_sco.state);
        }
    }


    /**
     * Only posts, so every proxy change is applied on the handler thread in the same order as the
     * broadcasts. Profiles other than HEADSET and A2DP are ignored.
     */
    public class BluetoothServiceListener implements BluetoothProfile.ServiceListener {
        private BluetoothServiceListener() {}

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            switch (profile) {
                case BluetoothProfile.HEADSET:
                    post(new OnScoProfileConnected().init(proxy));
                    break;
                case BluetoothProfile.A2DP:
                    post(new OnA2DpProfileConnected().init(proxy));
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {

            switch (profile) {
                case BluetoothProfile.HEADSET:
                    post(new OnScoProfileDisconnected());
                    break;
                case BluetoothProfile.A2DP:
                    post(new OnA2DpProfileDisconnected());
                    break;
            }
        }
    }

    /**
     * Throws when the helper isn't running or the caller isn't on the looper thread given to
     * start(). It returns the handler so callers can use it without reading the reference again.
     */
    private Handler checkStartThread() {
        Handler handler = m_handler.get();
        if (handler == null) {
            throw new IllegalStateException("Null handler");
        }

        long threadId = handler.getLooper().getThread().getId();
        if (threadId != Looper.myLooper().getThread().getId()) {
            throw new IllegalStateException("Handler was created for tid=" + threadId);
        }

        return handler;
    }
}
