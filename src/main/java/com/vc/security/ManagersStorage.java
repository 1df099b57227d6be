/*
 * Keeps one manager per EMgrs kind and swaps each between a real implementation and a do-nothing
 * placeholder as the app state changes. The constructor installs a placeholder for every kind.
 * updateState then compares what shouldRunMgr wants for each kind with the running set, builds
 * real managers to start and placeholders to replace stopped ones, and installs them through
 * setManagers. Four holder objects expose the current managers as logic, data, hardware and
 * utility groups; as inner classes they read the outer fields on each call, so they see every
 * swap.
 */
package com.vc.security;

import com.vc.app.App;
import com.vc.data.NotificationsStorage;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.vc.data.db.ChatHistoryDatabaseManager;
import com.vc.data.enums.AppState;
import com.vc.data.preference.PreferenceHolder;
import com.vc.hwlib.BatteryHelper;
import com.vc.hwlib.VibrationManager;
import com.vc.hwlib.audio.AudioHelper;
import com.vc.hwlib.video.VideoManager;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IBatteryHelper;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.interfaces.IChatHistoryDatabaseManager;
import com.vc.interfaces.ICheckNetworkHelper;
import com.vc.interfaces.ICodecHelper;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.ILogcat;
import com.vc.interfaces.ILoginFormsStateHelper;
import com.vc.interfaces.IManagers;
import com.vc.interfaces.IManagersStorage;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.IVibrationManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.JniDummy;
import com.vc.jnilib.JniMethods;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ConferenceManager;
import com.vc.model.LoginFormsStateHelper;
import com.vc.model.NetworkStateHandler;
import com.vc.model.ServerConnectionStateHandler;
import com.vc.utils.log.LogcatHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ManagersStorage implements IManagersStorage {
    public static final String TAG = "ManagersStorage";
    private static final boolean PRINT_LOG = false;
    /**
     * One slot per EMgrs constant, each holding either a real manager or its placeholder.
     * setManagers fills all of them from the constructor onward, and updateState replaces them.
     */
    private JniMethodConvention jniMethods;
    private ICheckNetworkHelper checkNetworkHelper;
    private IConnectionChangesHandler serverConnectionStateHandler;
    private ILoginFormsStateHelper loginFormsStateHelper;
    private IConferenceManager conferenceManager;
    private ICodecHelper codecManager;
    private INotificationsStorage notificationsStorage;
    private ICallHistoryDatabaseManager callHistoryDatabaseManager;
    private IChatHistoryDatabaseManager chatHistoryDatabaseManager;
    private IAudioManager audioManager;
    private IVideoManager videoManager;
    private IVibrationManager vibrationManager;
    private IBatteryHelper batteryHelper;
    private ILogcat logcatHelper;
    /**
     * Last state passed to updateState. It starts as SUSPENDED, matching the constructor's
     * all-placeholder setup, and is set only after the newly wanted managers have been started.
     */
    private AtomicReference<AppState> m_state = new AtomicReference<AppState>(AppState.SUSPENDED);
    /**
     * Created once and never replaced. Callers may keep the reference, because each lookup reads
     * the outer fields at call time.
     */
    public final LogicManagersHolder logicManagersHolder = new LogicManagersHolder();
    public final DataManagersHolder dataManagersHolder = new DataManagersHolder();
    public final HardwareManagersHolder hardwareManagersHolder = new HardwareManagersHolder();
    public final UtilsManagersHolder utilsManagersHolder = new UtilsManagersHolder();
    /**
     * Kinds whose real manager has been started and not yet stopped. It is empty after
     * construction, so the first updateState starts every kind the new state wants.
     */
    private final HashSet<EMgrs> m_runningMgrs = new HashSet<>();

    /**
     * Static hook that each holder's wrongState forwards the found placeholder to. Its body is
     * empty, so the getter that called it still returns the placeholder.
     */
    public static void wrongStateNotify(Object fake) {
    }

    /**
     * Maps a kind to whatever its field holds right now, real or placeholder. The start and stop
     * loops use it, so they act on what is installed at that moment.
     */
    private IManagers getManager(EMgrs type) {
        switch (type) {
            case CHKNET:
                return checkNetworkHelper;
            case JNIMETHODS:
                return jniMethods;
            case SRVCONNSTATE:
                return serverConnectionStateHandler;
            case LOGINFORM:
                return loginFormsStateHelper;
            case CONFMGR:
                return conferenceManager;
            case CODECMGR:
                return codecManager;
            case NOTIFSTORAGE:
                return notificationsStorage;
            case CALLHISTDB:
                return callHistoryDatabaseManager;
            case CHATHISTDB:
                return chatHistoryDatabaseManager;
            case AUDIOMGR:
                return audioManager;
            case VIDEOMGR:
                return videoManager;
            case VIBRATIONMGR:
                return vibrationManager;
            case BATTERYMGR:
                return batteryHelper;
            case LOGCATMGR:
                return logcatHelper;
            default:
                // Reached only by a constant that has no case in this switch, such as an EMgrs
                // value added without a matching field.
                throw new IllegalStateException("Unknown type");
        }
    }

    /**
     * Builds a placeholder for every kind without marking any as running. Until updateState moves
     * to a state that wants real managers, every getter returns a placeholder.
     */
    public ManagersStorage() {
        //mock state
        Map<EMgrs, IManagers> mgrs = new HashMap<>();

        for (EMgrs mgr : EMgrs.values()) {
            mgrs.put(mgr, mgr.createManagerFake());
        }

        setManagers(mgrs);
    }

    private final boolean isMgrRunning(EMgrs mgr) {
        return m_runningMgrs.contains(mgr);
    }

    /**
     * Calls startManager on the manager currently installed for each kind, so the real managers
     * must be set before this runs. Order follows the given collection.
     */
    private void runStartManagerList(Collection<EMgrs> mgrs) {
        for (EMgrs mgr : mgrs) {
            getManager(mgr).startManager();
        }
    }

    /**
     * Calls stopManager on each installed manager. updateState runs this while the old real
     * managers are still in their fields, before their placeholders replace them.
     */
    private void runStopManagerList(Collection<EMgrs> mgrs) {
        for (EMgrs mgr : mgrs) {
            getManager(mgr).stopManager();
        }
    }

    /**
     * Assigns only the kinds present in the map and leaves the rest untouched, so an empty map
     * changes nothing. A value of the wrong interface for its key fails the cast with
     * ClassCastException.
     */
    private final void setManagers(Map<EMgrs, IManagers> mgrs) {
        for (Map.Entry<EMgrs, IManagers> mgr : mgrs.entrySet()) {
            switch (mgr.getKey()) {
                case CHKNET:
                    checkNetworkHelper = (ICheckNetworkHelper) mgr.getValue();
                    continue;
                case JNIMETHODS:
                    jniMethods = (JniMethodConvention) mgr.getValue();
                    continue;
                case SRVCONNSTATE:
                    serverConnectionStateHandler = (IConnectionChangesHandler) mgr.getValue();
                    continue;
                case LOGINFORM:
                    loginFormsStateHelper = (ILoginFormsStateHelper) mgr.getValue();
                    continue;
                case CONFMGR:
                    conferenceManager = (IConferenceManager) mgr.getValue();
                    continue;
                case CODECMGR:
                    codecManager = (ICodecHelper) mgr.getValue();
                    continue;
                case NOTIFSTORAGE:
                    notificationsStorage = (INotificationsStorage) mgr.getValue();
                    continue;
                case CALLHISTDB:
                    callHistoryDatabaseManager = (ICallHistoryDatabaseManager) mgr.getValue();
                    continue;
                case CHATHISTDB:
                    chatHistoryDatabaseManager = (IChatHistoryDatabaseManager) mgr.getValue();
                    continue;
                case AUDIOMGR:
                    audioManager = (IAudioManager) mgr.getValue();
                    continue;
                case VIDEOMGR:
                    videoManager = (IVideoManager) mgr.getValue();
                    continue;
                case VIBRATIONMGR:
                    vibrationManager = (IVibrationManager) mgr.getValue();
                    continue;
                case BATTERYMGR:
                    batteryHelper = (IBatteryHelper) mgr.getValue();
                    continue;
                case LOGCATMGR:
                    logcatHelper = (ILogcat) mgr.getValue();
                    continue;
                default:
                    // Reached only by a constant missing from this switch.
                    throw new IllegalStateException("Unknown type in set");
            }
        }

    }

    /**
     * Decides which kinds a state wants. NORMAL wants all of them, BGSLEEP wants only CHKNET, and
     * SUSPENDED, CRASH_REPORT, INIT and PUSH_ONLY want none. An AppState without a case throws.
     */
    private final boolean shouldRunMgr(final AppState state, EMgrs mgr) {
        switch (state) {
            case NORMAL:
                return true;
            case SUSPENDED:
                switch (mgr) {
                    default:
                        return false;
                }
            case CRASH_REPORT:
                switch (mgr) {
                    default:
                        return false;
                }
            case INIT:
                switch (mgr) {
                    default:
                        return false;
                }
            case BGSLEEP:
                switch (mgr) {
                    case CHKNET:
                        return true;
                    default:
                        return false;
                }
            case PUSH_ONLY:
                switch (mgr) {
                    default:
                        return false;
                }
            default:
                throw new IllegalStateException("Unknown app state " + state);
        }
    }

    /**
     * Moves the managers to what newState wants. Example: from a fresh instance, with nothing
     * running, to NORMAL, all 14 kinds get new real managers that are configured, installed and
     * started. Then NORMAL to BGSLEEP stops the 13 kinds other than CHKNET and installs
     * placeholders for them, leaving CHKNET running.
     */
    public final void updateState(final AppState oldState, final AppState newState) {

        HashMap<EMgrs, IManagers> managersToStart = new HashMap<>();
        HashMap<EMgrs, IManagers> managersToStop = new HashMap<>();

        for (EMgrs mgr : EMgrs.values()) {
            // A kind already running is left alone and not recreated, and a kind already stopped
            // gets no second stop.
            if (shouldRunMgr(newState, mgr)) {
                if (!isMgrRunning(mgr)) {
                    // Real managers are built here but not yet installed, so the getters keep
                    // returning the old placeholders until setManagers below.
                    managersToStart.put(mgr, mgr.createManager());
                }
            } else {
                if (isMgrRunning(mgr)) {
                    // Only the placeholder is built here. The running real manager stays in its
                    // field, so the stop step below still reaches it.
                    managersToStop.put(mgr, mgr.createManagerFake());
                }
            }

        }

        // All new managers are configured before any of them is installed or started.
        for (IManagers mgr : managersToStart.values()) {
            mgr.configureManager();
        }


        if (!managersToStop.isEmpty()) {
            // Stops in reverse of the stop map's key order. That order comes from HashMap, so it
            // is not the enum declaration order.
            ArrayList<EMgrs> stopList = new ArrayList<>(managersToStop.keySet());
            Collections.reverse(stopList);
            runStopManagerList(stopList);
        }

        // Installing the new real managers must come before runStartManagerList, which looks them
        // up through getManager; starting first would call startManager on the placeholders.
        setManagers(managersToStart);
        m_runningMgrs.addAll(managersToStart.keySet());

        runStartManagerList(managersToStart.keySet());

        // The new state is recorded after the starts, while the kinds being stopped still hold
        // their real managers.
        m_state.set(newState);

        //mock manager if needed
        setManagers(managersToStop);
        // Placeholders replace the stopped managers only after they were stopped, and those kinds
        // leave the running set. A later state that wants them again builds fresh real managers.
        m_runningMgrs.removeAll(managersToStop.keySet());
    }

    @Override
    public LogicManagers getAppLogic() {

        return logicManagersHolder;
    }

    @Override
    public DataManagers getData() {

        return dataManagersHolder;
    }

    @Override
    public HardwareManagers getHardware() {

        return hardwareManagersHolder;
    }

    @Override
    public UtilsManagers getUtils() {

        return utilsManagersHolder;
    }

    /**
     * Utility group. Its logcat getter passes a LogcatHelperFake to wrongState and then returns it
     * anyway.
     */
    public class UtilsManagersHolder extends ManagersHolderBase implements UtilsManagers {

        private UtilsManagersHolder() {
            super();
        }

        @Override
        public ILogcat getLogcat() {
            if (logcatHelper instanceof LogcatHelperFake) {
                wrongState(logcatHelper);
            }

            return logcatHelper;
        }
    }

    /**
     * Hardware group, plus acquire tracking. Audio render starts on the first receiver acquire and
     * audio capture on the sender acquire, and each stops on its matching release.
     */
    public class HardwareManagersHolder extends ManagersHolderBase implements HardwareManagers {

        /**
         * The sender is on or off, not counted. A second acquire while already acquired does
         * nothing, and one release undoes it.
         */
        private final AtomicBoolean senderAcquire = new AtomicBoolean(false);
        /**
         * Number of outstanding receiver acquires. Render starts when the count goes from 0 to 1
         * and stops when it returns to 0.
         */
        private final AtomicInteger receiverAcquire = new AtomicInteger(0);

        private HardwareManagersHolder() {
            super();
        }

        @Override
        public IAudioManager getAudio() {
            if (audioManager instanceof AudioManagerFake) {
                wrongState(audioManager);
            }

            return audioManager;
        }

        @Override
        public IBatteryHelper getBattery() {
            if (batteryHelper instanceof BatteryHelperFake) {
                wrongState(batteryHelper);
            }

            return batteryHelper;
        }

        @Override
        public IVibrationManager getVibrationManager() {
            if (vibrationManager instanceof VibrationManagerFake) {
                wrongState(vibrationManager);
            }

            return vibrationManager;
        }

        @Override
        public IVideoManager getVideo() {
            if (videoManager instanceof VideoManagerFake) {
                wrongState(videoManager);
            }

            return videoManager;
        }

        /**
         * Example: two acquires bring the count to 2 but start render only once, on the step to 1.
         */
        @Override
        public void hardwareAcquireReceiver() {
            if (receiverAcquire.incrementAndGet() == 1) {
                //start receiver
                //start audio render
                getAudio().hardwareAudioRenderAcquire();
            }

        }

        @Override
        public void hardwareAcquireSender() {
            // compareAndSet lets only the call that flips false to true start the conference and
            // capture; repeats are ignored until a release.
            if (senderAcquire.compareAndSet(false, true)) {
                //start sender
                //start conference + audio capture
                App.getManagers().getAppLogic().getConferenceManager().startConference();
                getAudio().hardwareAudioCaptureAcquire();
            }
        }

        @Override
        public void hardwareReleaseReceiver() {
            // Example: with a count of 2, the first release gives 1 and keeps render on, and the
            // second gives 0 and stops it. A release with no matching acquire gives -1, which is
            // reset to 0 so the next acquire starts render again.
            int counter = receiverAcquire.decrementAndGet();

            if (counter == 0) {
                //stop receiver
                //stop audio render
                getAudio().hardwareAudioRenderReleaseSync();
            } else {
                if (counter <= 0) {
                    // Resets only if no other thread changed the count since the decrement.
                    receiverAcquire.compareAndSet(counter, 0);
                }
            }

        }

        @Override
        public void hardwareReleaseSender() {
            // Only the release that flips true to false stops capture. The conference started on
            // acquire is not stopped here.
            if (senderAcquire.compareAndSet(true, false)) {
                //stop sender
                //stop audio capture
                getAudio().hardwareAudioCaptureReleaseSync();
            }
        }

    }

    /**
     * Data group. The preference holder is made once per holder and is never swapped by
     * updateState, unlike the database and notification managers.
     */
    public class DataManagersHolder extends ManagersHolderBase implements DataManagers {

        private final PreferenceHolder mPreferenceHolder = new PreferenceHolder();

        private DataManagersHolder() {
            super();
        }

        @Override
        public ICallHistoryDatabaseManager getCallDbManager() {
            if (callHistoryDatabaseManager instanceof CallsHistoryDatabaseManagerFake) {
                wrongState(callHistoryDatabaseManager);
            }

            return callHistoryDatabaseManager;
        }

        @Override
        public IChatHistoryDatabaseManager getChatDbManager() {
            if (chatHistoryDatabaseManager instanceof ChatHistoryDatabaseManagerFake) {
                wrongState(chatHistoryDatabaseManager);
            }

            return chatHistoryDatabaseManager;
        }

        @Override
        public INotificationsStorage getNotificationsStorage() {
            if (notificationsStorage instanceof NotificationsStorageFake) {
                wrongState(notificationsStorage);
            }

            return notificationsStorage;
        }

        @Override
        public IPreferenceHolder getPreferenceHolder() {

            return mPreferenceHolder;
        }

    }

    /**
     * Logic group. The network helper and JNI manager getters return their field without the
     * placeholder check the other getters make.
     */
    public class LogicManagersHolder extends ManagersHolderBase implements LogicManagers {

        private LogicManagersHolder() {
            super();
        }

        @Override
        public ICheckNetworkHelper getCheckNetworkHelper() {

            return checkNetworkHelper;
        }

        @Override
        public ICodecHelper getCodecManager() {
            if (codecManager instanceof CodecManagerFake) {
                wrongState(codecManager);
            }

            return codecManager;
        }

        @Override
        public IConferenceManager getConferenceManager() {
            if (conferenceManager instanceof ConferenceManagerFake) {
                wrongState(conferenceManager);
            }

            return conferenceManager;
        }

        @Override
        public IConnectionChangesHandler getConnectionChangesHandler() {
            if (serverConnectionStateHandler instanceof ConnectionChangesHandlerFake) {
                wrongState(serverConnectionStateHandler);
            }

            return serverConnectionStateHandler;
        }

        @Override
        public JniMethodConvention getJniManager() {

            return jniMethods;
        }

        @Override
        public ILoginFormsStateHelper getLoginFormsStateHelper() {
            if (loginFormsStateHelper instanceof LoginFormsStateHelperFake) {
                wrongState(loginFormsStateHelper);
            }

            return loginFormsStateHelper;
        }

    }

    /**
     * Shared base for the four holders. Its private constructor limits creation to code nested in
     * ManagersStorage.
     */
    public static class ManagersHolderBase {

        private ManagersHolderBase() {

        }

        public void wrongState(Object m_currentFake) {
            wrongStateNotify(m_currentFake);
        }

    }

    /**
     * One constant per manager kind, each a factory for its real manager and its placeholder, and
     * both methods build a new object on every call. updateState walks them in declaration order
     * via values().
     */
    public static enum EMgrs {
        JNIMETHODS {
            @Override
            public final IManagers createManager() {

                return new JniMethods();
            }

            @Override
            public final IManagers createManagerFake() {

                return new JniDummy();
            }

        },
        CONFMGR {
            @Override
            public final IManagers createManager() {

                return new ConferenceManager();
            }

            @Override
            public final IManagers createManagerFake() {

                return new ConferenceManagerFake();
            }

        },
        CHKNET {
            @Override
            public final IManagers createManager() {

                // The network and server-connection handlers take the application context from
                // App.getAppContext(), so it must be available when updateState builds them.
                return new NetworkStateHandler(App.getAppContext());
            }

            @Override
            public final IManagers createManagerFake() {

                return new CheckNetworkHelperFake();
            }

        },
        SRVCONNSTATE {
            @Override
            public final IManagers createManager() {

                return new ServerConnectionStateHandler(App.getAppContext());
            }

            @Override
            public final IManagers createManagerFake() {

                return new ConnectionChangesHandlerFake();
            }

        },
        LOGINFORM {
            @Override
            public final IManagers createManager() {

                return new LoginFormsStateHelper();
            }

            @Override
            public final IManagers createManagerFake() {

                return new LoginFormsStateHelperFake();
            }

        },
        CODECMGR {
            @Override
            public final IManagers createManager() {

                return new CodecManager();
            }

            @Override
            public final IManagers createManagerFake() {

                return new CodecManagerFake();
            }

        },
        NOTIFSTORAGE {
            @Override
            public final IManagers createManager() {

                return new NotificationsStorage();
            }

            @Override
            public final IManagers createManagerFake() {

                return new NotificationsStorageFake();
            }

        },
        CALLHISTDB {
            @Override
            public final IManagers createManager() {

                return new CallsHistoryDatabaseManager();
            }

            @Override
            public final IManagers createManagerFake() {

                return new CallsHistoryDatabaseManagerFake();
            }

        },
        CHATHISTDB {
            @Override
            public final IManagers createManager() {

                return new ChatHistoryDatabaseManager();
            }

            @Override
            public final IManagers createManagerFake() {

                return new ChatHistoryDatabaseManagerFake();
            }

        },
        AUDIOMGR {
            @Override
            public final IManagers createManager() {

                return new AudioHelper();
            }

            @Override
            public final IManagers createManagerFake() {

                return new AudioManagerFake();
            }

        },
        VIBRATIONMGR {
            @Override
            public final IManagers createManager() {

                return new VibrationManager();
            }

            @Override
            public final IManagers createManagerFake() {

                return new VibrationManagerFake();
            }

        },
        VIDEOMGR {
            @Override
            public final IManagers createManager() {

                return new VideoManager();
            }

            @Override
            public final IManagers createManagerFake() {

                return new VideoManagerFake();
            }

        },
        LOGCATMGR {
            @Override
            public final IManagers createManager() {

                return new LogcatHelper();
            }

            @Override
            public final IManagers createManagerFake() {

                return new LogcatHelperFake();
            }

        },
        BATTERYMGR {
            @Override
            public final IManagers createManager() {

                return new BatteryHelper();
            }

            @Override
            public final IManagers createManagerFake() {

                return new BatteryHelperFake();
            }

        };

        /**
         * Called by updateState for each kind that should start.
         */
        public abstract IManagers createManager();

        /**
         * Called by the constructor for every kind and by updateState for each kind being stopped.
         */
        public abstract IManagers createManagerFake();
    }

}
