/*
 * Turns a scheme request such as "alice?h=srv&encrypt=0" into a sequence of connect, login, call,
 * join, chat or profile steps, paced by the application's connection state machine. onStartCommand
 * parses the request into commandsStore and picks a first step from the current FSM state. Later
 * FSM changes and other EventBus events re-enter processAppStates and the do*Action methods, each
 * of which removes the keys it has dispatched. The actual calls into the native manager and
 * activity launches run as messages on CommandHandler, on the main looper. stopServiceIfNeed ends
 * the service once no pending host, login, id or action key remains and no wait timeout is queued,
 * after first reconnecting to the previous server if a temporary login was used.
 */
package com.vc.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.PeerStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.data.struct.Triple;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventCallRejected;
import com.vc.intent.EventConferenceFinish;
import com.vc.intent.EventConferenceResult;
import com.vc.intent.EventFSMStateChanged;
import com.vc.intent.EventLogout;
import com.vc.intent.EventPeerStatusUpdated;
import com.vc.intent.EventServerConnectionStateChanged;
import com.vc.intent.EventServerNotChanged;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ServerConnectionStateHandler;
import com.vc.security.ManagersStorage;
import com.vc.utils.txt.AppName;
import com.vc.videochat.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Started and bound service: instance fields hold the request being worked on, while the static
 * flags below outlive each instance and are shared by all starts.
 */
public class ExternalSchemeHelperService extends Service {
    private static final String TAG = "ExternalSchemeHelperService";
    /**
     * Public so that a client bound through the Messenger can send it; the handler drops any
     * pending wait timeout and posts STATUS_CANCEL.
     */
    public static final int MSG_CANCEL_WAITING = 117; // stops waiting for the user
    public static final int MSG_SERVICE_SHUT_DOWN = 118;
    public static final int MSG_SERVICE_DOES_NOT_SHUT_DOWN = 119;
    public static final int MSG_SERVICE_LOGIN_FILED = 120;
    /**
     * These codes are only posted by the service to its own handler.
     */
    private static final int MSG_CONNECT_TO_SERVER = 112;
    private static final int MSG_LOGIN_USER = 113;
    private static final int MSG_JOIN_TO_CONFERENCE = 114;
    private static final int MSG_MAKE_CALL = 115;
    private static final int MSG_WAIT_USER_TIMEOUT = 116;
    private static final int MSG_START_CHAT = 120;
    private static final int MSG_START_PROFILE = 121;

    /**
     * Values carried by EventConferenceResult to EventBus subscribers.
     */
    private static final int STATUS_COMPLETE = 0;
    private static final int STATUS_NON_COMPLETE = 1;
    private static final int STATUS_BUSY = 2;
    private static final int STATUS_CANCEL = 4;

    /**
     * Parameter keys recognised in the parsed request; their values are stored URL-decoded.
     */
    public static final String COMMAND_DNS = "d";
    public static final String COMMAND_HOST = "h";
    public static final String COMMAND_LOGIN = "login";
    public static final String COMMAND_PASSWORD = "password";
    public static final String COMMAND_ENCRYPT = "encrypt";
    public static final String COMMAND_AUTOCLOSE = "autoclose";
    public static final String COMMAND_FORCE = "force";
    public static final String COMMAND_CONFERENCE = "conftype";
    public static final String COMMAND_TEMPLOGIN = "templogin";
    public static final String COMMAND_CONFERENCE_MULTI = "multi";
    /**
     * Prepended to the id for a "multi" conftype, so id "room1" is joined as the string backslash,
     * c, backslash, room1.
     */
    public static final String MULTY_CONFERENCE_PREFIX = "\\c\\";

    /**
     * The value of "do" picks one of the address book actions below; the target peer is taken from
     * the id key.
     */
    private static final String COMMAND_DO_ACTION = "do";
    private static final String COMMAND_CONFERENCE_CALL = "hotquery";
    private static final String COMMAND_DO_ACTION_CHAT = "chat";
    private static final String COMMAND_DO_ACTION_PROFILE = "profile";
    private static final String COMMAND_DO_ACTION_HISTORY = "history";
    private static final String COMMAND_DO_ACTION_BAN = "ban";
    private static final String COMMAND_DO_ACTION_UNBAN = "unban";
    private static final String COMMAND_DO_ACTION_REMOVE_FROM_AB = "remove_from_addressbook";
    private static final String COMMAND_DO_ACTION_ADD_TO_AB = "add_to_addressbook";
    /**
     * Key for a parameter that has no '=', so the bare "alice" in "alice?h=srv" is stored as
     * id=alice.
     */
    private static final String ID = "id";
    private static final String ENCRYPT_ON = "1";
    private static final String ENCRYPT_OFF= "0";
    private static final String TEMPLOGIN_ON = "1";
    private static final String TEMPLOGIN_OFF= "0";
    /**
     * Read through isServiceRunning; set in onCreate and cleared in onDestroy.
     */
    private static boolean isRunnig = false;
    private static final boolean PRINT_LOG = true;
    private static boolean isReceived = false;
    /**
     * Set after stopServiceIfNeed reconnects to the previous server and cleared when a new host is
     * dispatched; while true, the SDK transport teardown in stopServiceIfNeed is skipped.
     */
    private static boolean hasConnectToPreviosServer = false;
    /**
     * Marks the last step dispatched ("login", "conftype" or "h"); in this class it is only
     * written to the log.
     */
    private static String nowHandlingMsg;
    /**
     * Copied from the templogin parameter; any value other than "1" counts as off. Being static,
     * it persists across starts until stopServiceIfNeed resets it.
     */
    private static String tempLoginStatus = TEMPLOGIN_OFF;

    private final PreferencesManager preferencesManager = new PreferencesManager(App.getAppContext());
    /**
     * Pending work of the request. Each step removes its keys so that later state callbacks do not
     * repeat it, and the keys that remain decide whether the service may stop.
     */
    private final Map<String, String> commandsStore = new HashMap<String, String>();
    private CommandHandler commandHandler;
    private Messenger serviceMessenger;
    private String specificPart;
    private String id;
    /**
     * Milliseconds to wait for an offline peer before giving up; 0 means call at once whatever the
     * peer's status.
     */
    private long waitUserTimeOut = 0;
    /**
     * Server to reconnect to when a temporary login ends.
     */
    private String previousServer;
    private boolean isSDK = true;
    /**
     * Servers from a comma-separated h value; index 0 is the one in use, and doConnectAction drops
     * it to fall back to the next.
     */
    private List<String> hosts = new ArrayList<>();

    /**
     * Holds the service only weakly, so queued or delayed messages do not keep a destroyed service
     * reachable; the handler then works without it.
     */
    public static final class CommandHandler extends Handler {
        private final WeakReference<ExternalSchemeHelperService> serviceRef;

        public CommandHandler(ExternalSchemeHelperService service, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<ExternalSchemeHelperService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: [what " + msg.what + " ]");
            // May be null once the service is gone; only the cancel and timeout branches use it,
            // and both check it first.
            ExternalSchemeHelperService service = serviceRef.get();
            switch (msg.what) {
                case MSG_CONNECT_TO_SERVER:
                    String host = (String) msg.obj;
                    // The host text only selects the branch: doConnectAction has already stored
                    // the first host through putServerIp before posting this message.
                    if (host == null || TextUtils.isEmpty(host)) {
                        App.getManagers().getAppLogic().getJniManager().ConnectService();
                    } else {
                        ServerConnectionStateHandler.getInstance().updateServerConnection();
                    }
                    break;

                case MSG_LOGIN_USER:
                    Triple<String, String, Boolean> headObject = (Triple<String, String, Boolean>) msg.obj;
                    // Clears the stored own id before the new login.
                    LoginCallback.resetMyId();
                    // The fourth argument is true unless templogin=1, matching "Enable Cookie" in
                    // the log below, so a temporary login is not kept for autologin.
                    App.getManagers().getAppLogic().getJniManager().LoginUser(headObject.first, headObject.second, headObject.third, !isTempLoginOn());
                    Log.d(TAG, "handleMessage: Login user  /nLogin " + headObject.first + "/nPass ***" + "/nEncrypt " + headObject.third + "/nEnable Cookie " + !isTempLoginOn());

                    break;

                case MSG_CANCEL_WAITING:
                    Log.e(TAG, "Has MSG " + hasMessages(MSG_WAIT_USER_TIMEOUT));
                    removeMessages(MSG_WAIT_USER_TIMEOUT);
                    EventBus.getDefault().post(new EventConferenceResult(STATUS_CANCEL));
                    if (service != null) {
                        service.stopServiceIfNeed();
                    }
                    break;

                case MSG_JOIN_TO_CONFERENCE:
                    // Blocks the main looper thread for one second before joining; the call branch
                    // below does the same.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                    String groupChatId = (String) msg.obj;
                    App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(App.getAppContext(), groupChatId);
                    break;

                case MSG_MAKE_CALL:
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }
                    // msg.obj is the peer id taken from the request's id key.
                    ContactActions.makeCall(App.getAppContext(), (String) msg.obj, false, false);
                    break;

                // Reached only when the peer did not come online within waitUserTimeOut;
                // EventPeerStatusUpdated removes this message if it does.
                case MSG_WAIT_USER_TIMEOUT:
                    log("Time out gone");
                    EventBus.getDefault().post(new EventConferenceResult(STATUS_NON_COMPLETE));
                    if (service != null) {
                        service.stopServiceIfNeed();
                    }

                    break;

                case MSG_START_CHAT:
                    String chatName = App.getManagers().getAppLogic().getConferenceManager().getGroupChatName();
                    // The chat is opened in the chat database for this user and the peer before
                    // the chat screen is launched.
                    ManagersStorage managersStorage = new ManagersStorage();
                    managersStorage.getData().getChatDbManager().openChat(MyProfile.getMyId(), (String) msg.obj, "", chatName);
                    Intent intentChat = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CHAT));
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity; REORDER_TO_FRONT brings an existing instance
                    // forward.
                    intentChat.setFlags(intentChat.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getAppContext().startActivity(intentChat);
                    break;

                case MSG_START_PROFILE:
                    Intent intentProfile = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
                    intentProfile.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentProfile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The peer id comes unchanged from the id key through showProfile.
                    intentProfile.putExtra(CustomIntent.EXTRA_PEER_ID, msg.obj.toString());
                    App.getAppContext().startActivity(intentProfile);
                    break;
            }
        }

        /**
         * True while a wait timeout is queued; stopServiceIfNeed stays alive and
         * EventPeerStatusUpdated reacts only during this window.
         */
        public boolean isNeedWaitUser() {
            return hasMessages(MSG_WAIT_USER_TIMEOUT);
        }

        public void obtainAndSend(int what, Object obj) {
            Message msg = obtainMessage(what);
            msg.obj = obj;
            sendMessage(msg);
        }
    }

    /**
     * request is the scheme-specific part of the URI; waitCallTime is the wait in milliseconds,
     * stored into waitUserTimeOut.
     */
    public static Intent generateIntent(Context context, String request, long waitCallTime) {
        Intent intent = new Intent(context, ExternalSchemeHelperService.class);
        intent.putExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART, request);
        intent.putExtra(CustomIntent.EXTRA_WAIT_CALL_TIME, waitCallTime);
        return intent;
    }

    public static boolean isServiceRunning() {
        return isRunnig;
    }

    @Override
    public void onCreate() {
        log("onCreate");
        // Using the main looper puts handler messages and the onEventMainThread callbacks on one
        // thread, so they never run at the same time.
        commandHandler = new CommandHandler(this, getMainLooper());
        serviceMessenger = new Messenger(commandHandler);
        // Subscribes the onEventMainThread methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        isRunnig = true;
        isReceived = false;
        isSDK = getResources().getBoolean(R.bool.is_sdk);
        nowHandlingMsg = "";
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // An intent without a request leaves nothing to do, so only the stop check runs.
        if (intent.getStringExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART) == null) {
            stopServiceIfNeed();
            return START_NOT_STICKY;
        }
        log("onStartCommand");
        parseIntent(intent);
        // commandsStore is not cleared between starts, so keys still pending from an earlier start
        // merge with the new ones, and a repeated key takes the newer value.
        parseCommandString(specificPart);
        // The current state chooses only the first step; the steps after it follow
        // EventFSMStateChanged.
        int appState = App.getManagers().getAppLogic().getJniManager().GetFSMState();
        log("onStartCommand [ AppState " + appState + " ]");
        processAppCurrentState(appState);


        // The system will not restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients talk to CommandHandler through this Messenger, for example to send
        // MSG_CANCEL_WAITING.
        return serviceMessenger.getBinder();
    }

    private void parseIntent(Intent intent) {
        specificPart = intent.getStringExtra(CustomIntent.EXTRA_SCHEME_SPECIFIC_PART);

        waitUserTimeOut = intent.getLongExtra(CustomIntent.EXTRA_WAIT_CALL_TIME, 0);
    }

    private void parseCommandString(String command) {
        // Strips either scheme prefix wherever it appears; neither pattern has regex
        // metacharacters, so it matches literally.
        String tempCommand = command.replaceAll("trueconf:", "");
        tempCommand = tempCommand.replaceAll("visicall:", "");
        // Turning '?' into '&' lets the leading path and the query split alike:
        // "alice?h=srv&encrypt=0" gives "alice", "h=srv" and "encrypt=0".
        String[] commandArray = tempCommand.replaceAll("\\?", "&").split("&");
        log("parseCommandString: CommandArray Length " + commandArray.length);
        for (String commandParams : commandArray) {
            // A part with more than one '=' splits into three or more pieces and is ignored.
            // Because split drops trailing empty strings, "h=" yields just "h" and is stored as
            // the id.
            String[] params = commandParams.split("=");
            log( "parseCommandString: Params Length " + params.length);
            if (params.length == 1) {
                if (!TextUtils.isEmpty(params[0])) {
                    commandsStore.put(ID, urlDecode(params[0]));
                }
            } else if (params.length == 2) commandsStore.put(urlDecode(params[0]), urlDecode(params[1]));
        }

        // Updates the shared temp-login flag only when the key is present; otherwise the earlier
        // value stays.
        if (commandsStore.containsKey(COMMAND_TEMPLOGIN)) {
            tempLoginStatus = commandsStore.get(COMMAND_TEMPLOGIN);
        }

        // With cookie autologin and no force key, the credentials and host are dropped, so the
        // current session and server are kept and only the remaining actions run.
        if (!commandsStore.containsKey(COMMAND_FORCE) && App.getManagers().getAppLogic().getJniManager().GetAutoLoginType() == AutoLoginType.COOKIE) {
            commandsStore.remove(COMMAND_LOGIN);
            commandsStore.remove(COMMAND_PASSWORD);
            commandsStore.remove(COMMAND_HOST);
        }
    }

    /**
     * Only the id key counts; a conftype without an id does not keep the service alive.
     */
    private boolean hasConference() {
        return commandsStore.containsKey(ID);
    }

    private boolean hasForce() {
        return commandsStore.containsKey(COMMAND_FORCE);
    }

    private boolean hasAbAction() {
        return commandsStore.containsKey(COMMAND_DO_ACTION);
    }

    private boolean hasLogin() {
        return commandsStore.containsKey(COMMAND_LOGIN) && commandsStore.containsKey(COMMAND_PASSWORD);
    }

    private boolean hasHost() {
        return commandsStore.containsKey(COMMAND_HOST);
    }

    /**
     * Chooses the first step from the FSM state at start; the numbered cases match those used in
     * processAppStates.
     */
    private void processAppCurrentState(int state) {
        log("Process App state");
        switch (state) {
            case 1:
                log("Start connect to server");
                // Without a host nothing is sent here; the next FSM change reaches
                // processAppStates.
                if (hasHost()) {
                    doConnectAction();
                }
                break;

            case 0:
                if (hasHost()) {
                    doConnectAction();
                } else {
                    // Without a host, reconnects to the last server; the stop check that follows
                    // returns early while a login, id or action key is still pending.
                    App.getManagers().getAppLogic().getJniManager().ConnectLast();
                }
                stopServiceIfNeed();
                break;

            case 2:
                if (hasHost()) {
                    doConnectAction();
                } else {
                    doLoginAction();
                }
                break;

            case 3:
                // With an empty store, doLoginAction finds no credentials and sends nothing.
                if (commandsStore.size() == 0) {
                    doLoginAction();
                    return;
                }
                if (!hasForce()) {
                    if (hasConference() || hasAbAction()) {
                        // Both are called, and each returns early when it does not apply:
                        // doConferenceAction when a "do" key exists, doAbAction when none exists.
                        doConferenceAction();
                        doAbAction();
                    } else {
                        stopServiceIfNeed();
                    }
                } else {
                    // A forced request logs out first; the remaining keys are then handled as the
                    // FSM moves through states in processAppStates, and the logout raises
                    // EventLogout.
                    commandsStore.remove(COMMAND_FORCE);
                    if (isTempLoginOn()) {
                        App.getManagers().getAppLogic().getJniManager().Logout(true);
                    } else {
                        App.getManagers().getAppLogic().getJniManager().Logout(false);
                    }
                }
                break;

            case 5: {
                log("App in conference");
                break;
            }
        }
    }

    /**
     * Runs on every FSM change with the new and previous state numbers and continues whatever the
     * store still holds.
     */
    private void processAppStates(int appState, int oldState) {
        log("ProcessAppState state = " + appState);
        log("Marker " + nowHandlingMsg);
        switch (appState) {
            case 1:
                log("Start connect to server");
                // If h was already consumed, doConnectAction drops the current host and tries the
                // next one from hosts.
                doConnectAction();

                break;

            case 2:
                log("Is autologin " + MyProfile.isAutologinAvailable());
                try {
                    // Waits 300 ms on the main thread before acting on this state.
                    Thread.sleep(300);
                } catch (InterruptedException ignored) {}
                if(hasHost()) {
                    doConnectAction();
                } else {
                    doLoginAction();
                }
                // Returns at once while login, id or action keys remain, so it only stops when
                // this state had nothing left to do.
                stopServiceIfNeed();
                break;

            case 3:
                // A change into state 3 from state 6 is ignored.
                if (oldState == 6) break;
                // Here a conference takes priority and the address book action waits for a later
                // callback, unlike processAppCurrentState, which tries both.
                if (hasConference()) {
                    doConferenceAction();
                } else if (hasAbAction()) {
                    doAbAction();
                } else {
                    stopServiceIfNeed();
                }
                break;
        }

    }

    private void doLoginAction() {
        if (commandsStore.containsKey(COMMAND_LOGIN) && commandsStore.containsKey(COMMAND_PASSWORD)) {

            String login = commandsStore.get(COMMAND_LOGIN);
            String pass = commandsStore.get(COMMAND_PASSWORD);
            // Encryption defaults to on; when the key is present only "1" keeps it on, so
            // encrypt=0 or encrypt=yes turns it off.
            boolean enableEncrypt = true;

            if (commandsStore.containsKey(COMMAND_ENCRYPT)) {
                enableEncrypt = commandsStore.get(COMMAND_ENCRYPT).equals(ENCRYPT_ON);
                commandsStore.remove(COMMAND_ENCRYPT);
            }

            // With an empty login or password nothing is sent and both keys stay in the store, so
            // hasLogin remains true.
            if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(pass)) {
                Triple<String, String, Boolean> head = new Triple<String, String, Boolean>(login, pass, enableEncrypt);
                commandHandler.obtainAndSend(MSG_LOGIN_USER, head);
                log("Remove Login and Pass");
                commandsStore.remove(COMMAND_LOGIN);
                commandsStore.remove(COMMAND_PASSWORD);
                nowHandlingMsg = COMMAND_LOGIN;
                log("Remove Login and Pass. Marker is " + nowHandlingMsg);
            }
        }
        log("Login and Pass is empty. Marker is " + nowHandlingMsg);
    }

    private void doConferenceAction() {
        // With a "do" key the id names the target of an address book action, not a peer to call.
        if (commandsStore.containsKey(COMMAND_DO_ACTION)) {
            return;
        }

        // An id without conftype is a direct call to that peer.
        if (commandsStore.containsKey(ID) && !commandsStore.containsKey(COMMAND_CONFERENCE)) {
            int status = App.getManagers().getAppLogic().getJniManager().GetStatus(commandsStore.get(ID));
            id = commandsStore.get(ID);
            Log.d(TAG, "PeerID " + id + " Status " + status);

            // Example: with waitUserTimeOut 30000 and the peer offline, a timeout is queued for 30
            // s; if the peer comes online after 10 s, EventPeerStatusUpdated removes the timeout
            // and places the call.
            if (status == PeerStatus.ONLINE.toInt() || waitUserTimeOut == 0) {
                commandHandler.obtainAndSend(MSG_MAKE_CALL, id);
            } else {
                log("Wait time " + waitUserTimeOut);
                Message msg = commandHandler.obtainMessage(MSG_WAIT_USER_TIMEOUT);
                commandHandler.sendMessageDelayed(msg, waitUserTimeOut);
            }
            // Only the id is removed; the stored id field keeps it for EventPeerStatusUpdated.
            commandsStore.remove(ID);
            return;
        }

        if (commandsStore.containsKey(COMMAND_CONFERENCE)) {
            String conftype = commandsStore.get(COMMAND_CONFERENCE);

            // "hotquery" calls at once when the peer's status equals MULTIHOST, otherwise it waits
            // as above.
            if (!TextUtils.isEmpty(conftype) && conftype.equals(COMMAND_CONFERENCE_CALL)) {
                int status = App.getManagers().getAppLogic().getJniManager().GetStatus(commandsStore.get(ID));
                id = commandsStore.get(ID);
                Log.d(TAG, "PeerID " + id + " Status " + status);
                if (status == PeerStatus.MULTIHOST.toInt() || waitUserTimeOut == 0) {
                    commandHandler.obtainAndSend(MSG_MAKE_CALL, id);
                } else {
                    log("Wait time " + waitUserTimeOut);
                    Message msg = commandHandler.obtainMessage(MSG_WAIT_USER_TIMEOUT);
                    commandHandler.sendMessageDelayed(msg, waitUserTimeOut);
                }
            }

            if (!TextUtils.isEmpty(conftype) && conftype.equals(COMMAND_CONFERENCE_MULTI)) {
                // "multi" joins a group conference by its id with the prefix added.
                commandHandler.obtainAndSend(MSG_JOIN_TO_CONFERENCE, MULTY_CONFERENCE_PREFIX + commandsStore.get(ID));
            }

            // Any other conftype value just has its keys removed without any action.
            commandsStore.remove(COMMAND_CONFERENCE);
            commandsStore.remove(ID);
            nowHandlingMsg = COMMAND_CONFERENCE;
        }
    }

    private void doAbAction() {
        if (commandsStore.containsKey(COMMAND_DO_ACTION)) {
            String command = commandsStore.get(COMMAND_DO_ACTION);

            if (!TextUtils.isEmpty(command)) {

                // Chat and profile are posted to the handler with the id, which may be null when
                // the request had none.
                if (command.equals(COMMAND_DO_ACTION_CHAT)) {
                    startChat(commandsStore.get(ID));
                } else if (command.equals(COMMAND_DO_ACTION_HISTORY)) {
                    openCallHistory();
                } else if (command.equals(COMMAND_DO_ACTION_PROFILE)) {
                    showProfile(commandsStore.get(ID));
                } else if (command.equals(COMMAND_DO_ACTION_ADD_TO_AB) ||
                        command.equals(COMMAND_DO_ACTION_REMOVE_FROM_AB) ||
                        command.equals(COMMAND_DO_ACTION_BAN) ||
                        command.equals(COMMAND_DO_ACTION_UNBAN)) {
                    // These actions are refused: the whole store is cleared so the stop check that
                    // follows can end the service, and the user sees a toast.
                    unexpectedAction();
                }
            }

            // Keys are removed even for an empty or unknown action, so it is not retried.
            commandsStore.remove(COMMAND_DO_ACTION);
            commandsStore.remove(ID);
        }
    }

    private void showProfile(String id) {
        commandHandler.obtainAndSend(MSG_START_PROFILE, id);
    }

    private void openCallHistory() {
    }

    private void startChat(String id) {
        commandHandler.obtainAndSend(MSG_START_CHAT, id);
    }

    private void doConnectAction() {
        Log.d(TAG, "doConnectAction: StoreSize: " + commandsStore.size() + " Store keys: " + commandsStore.keySet());

        // The temp-login value has already been copied into tempLoginStatus by parseCommandString,
        // so the key is only dropped.
        if (commandsStore.containsKey(COMMAND_TEMPLOGIN)) {
            Log.d(TAG, "TempLoginStatus " + tempLoginStatus);

            commandsStore.remove(COMMAND_TEMPLOGIN);
        }

        // A "d" key removes itself and skips connecting in this call; any h stays for the next
        // call.
        if (commandsStore.containsKey(COMMAND_DNS)) {
            commandsStore.remove(COMMAND_DNS);
            return;
        }

        // A null host, such as a null previousServer put back by stopServiceIfNeed, is removed so
        // the branch below never splits null.
        if (commandsStore.containsKey(COMMAND_HOST) && commandsStore.get(COMMAND_HOST) == null) {
            commandsStore.remove(COMMAND_HOST);
        }

        if (commandsStore.containsKey(COMMAND_HOST)) {
            // With templogin on, the server currently saved in preferences is remembered so that
            // stopServiceIfNeed can return to it; otherwise the new host itself is.
            if (isTempLoginOn()) {
                previousServer = preferencesManager.getServerIp();
                log("TL = ON Previous Server " + previousServer);
            } else {
                previousServer = commandsStore.get(COMMAND_HOST);
                log("TL = OFF Current server " + previousServer);

            }
            // "a,b" gives hosts [a, b] and saves a as the server; split always yields at least one
            // element, so get(0) has an entry.
            String[] host = commandsStore.get(COMMAND_HOST).split(",");
            hosts.clear();
            for (int i = 0; i < host.length; i ++) {
                hosts.add(host[i]);
            }
            preferencesManager.putServerIp(hosts.get(0));

            commandHandler.obtainAndSend(MSG_CONNECT_TO_SERVER, commandsStore.get(COMMAND_HOST));
            log("Remove Host");
            commandsStore.remove(COMMAND_HOST);
            nowHandlingMsg = COMMAND_HOST;
            // A new host is in use, so a later stop must tear down the SDK transport again.
            hasConnectToPreviosServer = false;

        } else {
            // No host in the command: drop the current server and try the next one from the list
            if (!hosts.isEmpty()) {
                hosts.remove(0);
            }

            // The h key is absent in this branch, so null is posted and the handler takes its
            // ConnectService path with the next host saved as the server.
            if (hosts.size() > 0) {
                preferencesManager.putServerIp(hosts.get(0));
                commandHandler.obtainAndSend(MSG_CONNECT_TO_SERVER, commandsStore.get(COMMAND_HOST));
            }
        }

    }

    private static boolean isTempLoginOn() {
        return tempLoginStatus.equals(TEMPLOGIN_ON);
    }

    /**
     * Decodes percent escapes and '+' as space, so "a%20b" becomes "a b"; malformed input such as
     * "%zz" is returned unchanged.
     */
    private String urlDecode(String text) {
        String decoded = text;
        try {
            decoded = URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return decoded;
    }

    private void stopServiceIfNeed() {
        // Stays alive while a host, both credentials, an action or an id remain; leftover keys
        // such as encrypt or conftype alone do not hold it.
        if (!commandsStore.isEmpty() && (hasHost() || hasLogin() || hasAbAction() || hasConference())) {
            return;
        }
        if (commandHandler.isNeedWaitUser()) {
            return;
        }
        // Ending a temporary login reconnects to the remembered server instead of stopping; the
        // flag is reset first, so the next stop check takes the other branch.
        if (isTempLoginOn()) {
            log("Put Previous server " + previousServer);
            commandsStore.put(COMMAND_HOST, previousServer);
            tempLoginStatus = TEMPLOGIN_OFF;
            doConnectAction();
            hasConnectToPreviosServer = true;
        } else {
            // In the SDK build the network transport is stopped and connection info refreshed on
            // shutdown, unless the service has just reconnected to the previous server.
            if(isSDK) {
                if (!hasConnectToPreviosServer) {
                    log("IS_SDK");
                    App.getManagers().getAppLogic().getCheckNetworkHelper().stopJniTransport();
                    App.getManagers().getAppLogic().getConnectionChangesHandler().resetConnectionStates();
                    App.getManagers().getAppLogic().getCheckNetworkHelper().setSdk(isSDK);
                    App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);
                }
            }
            notifyAndStopService(MSG_SERVICE_SHUT_DOWN);
        }
    }

    /**
     * stopSelf ends the service; onDestroy then unregisters from EventBus and resets the static
     * flags.
     */
    private void notifyAndStopService(int msg) {
        log("CommandHandler " + commandHandler);
        commandHandler.obtainMessage(msg);
        log("ShutDownService");
        stopSelf();
    }

    private void notifyAndDontStop() {
        commandHandler.obtainMessage(MSG_SERVICE_DOES_NOT_SHUT_DOWN);
        log("Service is work");

    }

    private void notifyAboutConferenceResult(int msg) {
        EventBus.getDefault().post(new EventConferenceResult(msg));
    }

    private static void log(String text) {
        if (PRINT_LOG) Log.d(TAG, text);
    }

    /**
     * Clearing the store makes the following stop check pass its first test.
     */
    private void unexpectedAction() {
        commandsStore.clear();
        AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
        stopServiceIfNeed();
    }

    public void onEventMainThread(EventServerConnectionStateChanged event) {
        log("connection event " + event.getConnectEvent());
        log("Is commandStore is empty " + commandsStore.isEmpty() + " " + commandsStore.keySet());
        log( "AppState from ServiceConnection " + App.getManagers().getAppLogic().getJniManager().GetFSMState());
        log("Marker " + nowHandlingMsg);
        // Only a server-unavailable or login-failed connection event is acted on; others are just
        // logged.
        if (event.getConnectEvent().equals(ConnectionEvents.SERVER_UNAVAILABLE) || event.getConnectEvent().equals(ConnectionEvents.LOGIN_FILED)) {
            commandHandler.obtainMessage(MSG_SERVICE_LOGIN_FILED);
        }
    }

    /**
     * Every FSM change, including ones caused by this service's own connect and login, continues
     * the request.
     */
    public void onEventMainThread(EventFSMStateChanged event) {
        log("App state from CALLBACK " + event.getNewState());
        processAppStates(event.getNewState(), event.getOldState());
    }

    /**
     * Also reached after the logout that a forced request triggers.
     */
    public void onEventMainThread(EventLogout event) {
        stopServiceIfNeed();
    }

    public void onEventMainThread(EventPeerStatusUpdated event) {
        log("EventPeerStatusUpdated: peerID " + event.getPeerId() + " Status " + App.getManagers().getAppLogic().getJniManager().GetStatus(event.getPeerId()));
        // Reacts only while a wait timeout is queued and only for the peer last picked by
        // doConferenceAction; the status is read again before calling.
        if (commandHandler.isNeedWaitUser() && id.equals(event.getPeerId())) {
            if (App.getManagers().getAppLogic().getJniManager().GetStatus(id) == PeerStatus.ONLINE.toInt()) {
                commandHandler.removeMessages(MSG_WAIT_USER_TIMEOUT);
                commandHandler.obtainAndSend(MSG_MAKE_CALL, id);
            }
        }
    }

    public void onEventMainThread(EventConferenceFinish event) {
        log("EventConferenceFinish");
        // Reports completion to EventBus subscribers before checking whether the service can stop.
        notifyAboutConferenceResult(STATUS_COMPLETE);
        stopServiceIfNeed();
        nowHandlingMsg = "";
    }

    public void onEventMainThread(EventCallRejected event) {
        stopServiceIfNeed();
    }

    /**
     * Continues with the next pending step in the order login, conference, address book action,
     * and stops when none is left.
     */
    public void onEventMainThread(EventServerNotChanged event) {
        log("EventServerNotChanged");
        if(hasLogin()) {
            doLoginAction();
            return;
        }
        if(hasConference()) {
            doConferenceAction();
            return;
        }
        if(hasAbAction()) {
            doAbAction();
             return;
        }

        stopServiceIfNeed();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        EventBus.getDefault().unregister(this);
        // Only these three fields are reset here; tempLoginStatus and hasConnectToPreviosServer
        // keep their values for the next instance.
        isRunnig = false;
        isReceived = true;
        nowHandlingMsg = "";
    }
}
