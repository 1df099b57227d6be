/*
 * Tracks the app's server connection and login state, and turns server-update, server-unavailable,
 * login and property events into app-wide notifications. A single instance, built through the
 * holder class, registers itself on the default EventBus when constructed. Its onEventMainThread
 * handlers update the atomic state fields, store results in preferences, then post
 * EventServerConnectionStateChanged and tell TrueConfSDK that the state changed. connectToServer
 * parses a "host[:port]" string and asks the JNI manager to connect to that server, or to the
 * default service when the string is null or empty. Callers read the state through the getters and
 * move the login state through the to...State methods, since the handlers here never set it to
 * LOGGED_IN or IN_PROCESS.
 */
package com.vc.model;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.FutureLoginType;
import com.vc.data.enums.ServerState;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventLogin;
import com.vc.intent.EventServerConnectionStateChanged;
import com.vc.intent.EventServerPropertyUpdate;
import com.vc.intent.EventServerUnavailable;
import com.vc.intent.EventServerUpdate;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.callbacks.TransportCallback;
import com.vc.utils.network.SafeIdn;
import com.vc.videochat.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import unnamed.RunningStateChecker;

public class ServerConnectionStateHandler extends ContextWrapper implements IConnectionChangesHandler {

    private final static String TAG = ServerConnectionStateHandler.class.getSimpleName();
    private final static boolean PRINT_LOG = true;

    /**
     * Error code passed with every notification that carries no error; only a failed handshake in
     * onServerUpdate passes a real code instead.
     */
    private final static int NO_ERROR = -1;

    private final PreferencesManager preferences;

    /**
     * mOldClient is set on each EventServerUpdate when its result equals
     * HANDSHAKE_ERROR_OLD_CLIENT, and mKeepAlive copies that event's keep-alive flag.
     */
    private final AtomicBoolean mOldClient;
    private final AtomicBoolean mKeepAlive;

    /**
     * Each piece of state is a separate atomic, so each single read or write is atomic, but
     * related fields such as server state and login state are not updated together as one unit.
     */
    private final AtomicReference<ServerState> mServerState;
    private final AtomicReference<AppLoginState> mLoginState; //see AppLoginState
    private final AtomicBoolean mIsServerChange;

    private final ExternalInitiatedLoginStateHolder externalInitiatedLoginState;

    private final AtomicReference<ServerType> mServerType;

    private final AtomicReference<FutureLoginType> mFutureLoginType;

    /**
     * The instance is created when the holder class is first initialized, normally on the first
     * getInstance call, and the JVM's class initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        public static final ServerConnectionStateHandler HOLDER_INSTANCE = new ServerConnectionStateHandler(
                App.getAppContext()
        );

        private SingletonHolder() {}
    }

    public static ServerConnectionStateHandler getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Starts in CONNECTING / NOT_COMPLETED with ONLINE_SERVICE and no pending login type, and
     * registers on EventBus only after every field is assigned, so no handler can see an unset
     * field.
     */
    public ServerConnectionStateHandler(Context base) {
        super(base);
        preferences = new PreferencesManager(App.getAppContext());
        mOldClient = new AtomicBoolean(false);
        mKeepAlive = new AtomicBoolean(false);
        mServerState = new AtomicReference<>(ServerState.CONNECTING);
        mLoginState = new AtomicReference<>(AppLoginState.NOT_COMPLETED);
        mIsServerChange = new AtomicBoolean(false);
        this.externalInitiatedLoginState = new ExternalInitiatedLoginStateHolder();
        this.mServerType = new AtomicReference<>(ServerType.ONLINE_SERVICE);
        this.mFutureLoginType = new AtomicReference<>(FutureLoginType.NONE);

        listenCallbacks();
    }

    @Override
    public void finalize() throws Throwable {
        notListenCallbacks();
        super.finalize();
    }

    /**
     * Records the login id as having been shown the invite only when the pending login type is
     * FACEBOOK; onLoggedIn calls it only for ONLINE_SERVICE servers.
     */
    private void afterLoginSpam(final String loginSpam) {
        if (mFutureLoginType.get() == FutureLoginType.FACEBOOK) {
            preferences.putInviteShownForLogin(loginSpam);
        }
    }

    private Pair<String, String> getLoginInfo(String windowsName) {
        try {
            String[] parts = windowsName.split("@");
            String first = parts[0];
            String second = parts[1];
            if (parts.length == 2) {
                if (!TextUtils.isEmpty(first)) {
                    if (!TextUtils.isEmpty(second)) {
                        return new Pair<>(first, second);
                    }
                }
            }
        } catch (Exception e) {
            //nothing
        }
        return null;
    }

    /**
     * Registering the same object twice is refused with an IllegalStateException whose message
     * comes from a string resource.
     */
    private void listenCallbacks() {
        if (EventBus.getDefault().isRegistered(this)) {
            throw new IllegalStateException(this.getApplicationContext().getResources().getString(R.string.exception_eventbus));
        } else {
            EventBus.getDefault().register(this);
        }
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the event to EventBus subscribers, then notifies the SDK; err is NO_ERROR unless a
     * handshake failed.
     */
    private void notifyAboutChanges(ConnectionEvents evt, int err) {
        EventBus.getDefault().post(new EventServerConnectionStateChanged(evt, err));
        TrueConfSDK.getInstance().serverStateChanged();
    }

    private void onLoggedIn(String myId) {
        if (getServerType() == ServerType.ONLINE_SERVICE) {
            afterLoginSpam(myId);
        }
    }

    private void onPropertiesUpdated() {
        PropertiesChecker.showPropertiesForDebugIfNeed();
        MyProfile.loadSocialSettings();
        notifyAboutChanges(ConnectionEvents.NEW_PROPERTIES, NO_ERROR);
    }

    /**
     * State is set to DISCONNECTED before notifying, so listeners that call getServerState or
     * isDisconnected see the new value.
     */
    private void onServerUnavailable() {
        mServerState.set(ServerState.DISCONNECTED);

        Log.i("BusEvent", "SendBrodcast ServerUnavaliable");

        notifyAboutChanges(ConnectionEvents.SERVER_UNAVAILABLE, NO_ERROR);
        App.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
    }

    /**
     * Resets server and login state and announces CONNECTING_STARTED before parsing, and saves the
     * raw string, even null or empty, as the last attempted server. Always returns true.
     */
    public boolean connectToServer(String server) {
        mServerState.set(ServerState.CONNECTING);
        mLoginState.set(AppLoginState.NOT_COMPLETED);

        notifyAboutChanges(ConnectionEvents.CONNECTING_STARTED, NO_ERROR);

        int port = -1;

        preferences.putLastPerformConnectionServer(server);

        // A null or empty string connects to the default service and leaves the stored custom
        // server unchanged.
        if (!(server == null) && (server.length() != 0)) {
            //підключення до власного сервера
            String serverVc;

            // Port parsing examples: "host:5000" connects to "host" on 5000. "host:abc" leaves
            // port at -1 and "host:70000" is out of range; both fall back to 4307 and pass the
            // whole string, colon included, as the host. "a:b:c" splits into three parts and takes
            // the same fallback.
            if (server.contains(":")) {
                String[] parts = server.split(":");
                if (parts.length == 2) {
                    try {
                        port = Integer.parseInt(parts[1]);
                    } catch (Exception e) {
                    }
                    if (port < 0 || port > 65535) {
                        port = 4307;
                        serverVc = server;
                    } else {
                        serverVc = parts[0];
                    }
                } else {
                    port = 4307;
                    serverVc = server;
                }
            } else {
                port = 4307;
                serverVc = server;
            }

            if (App.getConfig().isDebug) {
                Log.e("Connect to server", "server: " + serverVc + " port: " + port);
            }

            // The host goes through SafeIdn.toASCII before it reaches the native layer.
            String serverEncode = SafeIdn.toASCII(serverVc);

            if (App.getConfig().isDebug) {
                Log.e("Connect to server", "server: " + serverVc + " serverEncode: " + serverEncode + " port: " + port);
            }

            App.getManagers().getAppLogic().getJniManager().ConnectServer(serverEncode, port);
            // The stored custom server is the raw input, port included, not the encoded host.
            preferences.putCustomServer(server);
        } else {
            App.getManagers().getAppLogic().getJniManager().ConnectService();
        }

        App.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
        return true;
    }

    @Override
    public AppLoginState getLoginState() {
        return mLoginState.get();
    }

    @Override
    public ServerState getServerState() {
        return mServerState.get();
    }

    @Override
    public ServerType getServerType() {
        return mServerType.get();
    }

    @Override
    public boolean isConnected() {
        return mServerState.get() == ServerState.CONNECTED;
    }

    @Override
    public boolean isConnectedInOnlineMode() {
        // Reads the native FSM state directly rather than mServerState, so it can disagree with
        // isConnected; isLoggedInOnlineMode does the same with a higher threshold.
        return App.getManagers().getAppLogic().getJniManager().GetFSMState() >= 2;
    }

    public boolean isConnecting() {
        return mServerState.get() == ServerState.CONNECTING;
    }

    public boolean isDisconnected() {
        return mServerState.get() == ServerState.DISCONNECTED;
    }

    @Override
    public boolean isKeepAlive() {
        return mKeepAlive.get();
    }

    @Override
    public boolean isLoggedInOnlineMode() {
        return App.getManagers().getAppLogic().getJniManager().GetFSMState() >= 3;
    }

    public boolean isLoggedInState() {
        return mLoginState.get() == AppLoginState.LOGGED_IN;
    }

    @Override
    public boolean isOldClient() {
        return mOldClient.get();
    }

    @Override
    public boolean isRunning() {
        return RunningStateChecker.isAppRunning(this);
    }

    @Override
    public boolean isServerChange() {
        return mIsServerChange.get();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventServerPropertyUpdate event) {
        Log.i(TAG, "Recive EventServerPropertyUpdate");
        onPropertiesUpdated();
    }

    /**
     * Maps each rejection result to its own event; SILENT_REJECT_LOGIN and USER_DISABLED both post
     * USER_DISABLED, and any unrecognised result posts LOGIN_FILED. The login state field is not
     * changed here.
     */
    public void onLogin(String myId, int result, String clientParams, String userAgent) {
        if (App.getConfig().isDebug) {
            Log.e(TAG, "OnLogin myId = " + myId + " result = " + result);
        }

        if (result == LoginCallback.LoginResult.SILENT_REJECT_LOGIN.toInt()) {
            notifyAboutChanges(ConnectionEvents.USER_DISABLED, NO_ERROR);
            //login rejected
        } else if (result == LoginCallback.LoginResult.USER_DISABLED.toInt()) {
            notifyAboutChanges(ConnectionEvents.USER_DISABLED, NO_ERROR);
        } else if (result == LoginCallback.LoginResult.ACCESS_DENIED.toInt()) {
            notifyAboutChanges(ConnectionEvents.LOGIN_FILED, NO_ERROR);
        } else if (result == LoginCallback.LoginResult.LICENSE_USER_LIMIT.toInt()) {
            notifyAboutChanges(ConnectionEvents.LISENCE_USER_LIMIT, NO_ERROR);
        } else if (result == LoginCallback.LoginResult.INVALID_CLIENT_TYPE.toInt()) {
            notifyAboutChanges(ConnectionEvents.INVALID_CLIENT_TYPE, NO_ERROR);
        } else {
            //successful login or an unknown result
            if (result == LoginCallback.LoginResult.USER_LOGGEDIN_OK.toInt() || result == LoginCallback.LoginResult.USER_ALREADY_LOGGEDIN.toInt()) {
                // A successful result with an empty id throws before the pending login type is
                // cleared and before the notification update below.
                if (TextUtils.isEmpty(myId)) {
                    throw new IllegalArgumentException("MyId is empty or null");
                }

                onLoggedIn(myId);
                notifyAboutChanges(ConnectionEvents.LOGIN_OK, NO_ERROR);
            } else {
                notifyAboutChanges(ConnectionEvents.LOGIN_FILED, NO_ERROR);
            }
        }
        // Clearing the pending login type after any result limits the FACEBOOK marker to a single
        // login attempt.
        mFutureLoginType.set(FutureLoginType.NONE);
        App.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
    }

    /**
     * The autologin flag, server type and error code are stored whatever the result. Only
     * HANDSHAKE_OK marks the server CONNECTED and reloads social settings; any other code marks it
     * DISCONNECTED and is passed on with SERVER_UPDATE.
     */
    public void onServerUpdate(ServerType type, int errCode, boolean callAutoLogin) {
        Log.e(TAG, "SC OnServerUpdate result = " + errCode + " autologin = " + callAutoLogin + " type = " + type);

        preferences.putBackupFlag(callAutoLogin);

        mServerType.set(type);

        preferences.putLastServerConnectionError(errCode);
        if (errCode == TransportCallback.ServerUpdateResults.HANDSHAKE_OK.toInt()) {
            mServerState.set(ServerState.CONNECTED);
            MyProfile.loadSocialSettings();
            notifyAboutChanges(ConnectionEvents.SERVER_UPDATE, NO_ERROR);
        } else {
            mServerState.set(ServerState.DISCONNECTED);
            notifyAboutChanges(ConnectionEvents.SERVER_UPDATE, errCode);
        }

        // The last attempted server is added to the saved server list even when the handshake
        // failed.
        preferences.addToServersArray(preferences.getLastPerformConnectionServer());
        App.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
    }

    /**
     * Set state flags for state values after complete disconected state.<br>
     * Setted state flags for ServerState state is ServerState.CONNECTING<br>
     * for AppLoginState state is AppLoginState.NOT_COMPLETED
     */
    @Override
    public void resetConnectionStates() {
        mServerState.set(ServerState.CONNECTING);
        mLoginState.set(AppLoginState.NOT_COMPLETED);
    }

    @Override
    public void setFutureLoginType(FutureLoginType type) {
        mFutureLoginType.set(type);
    }


    @Override
    public void configureManager() {

    }

    @Override
    public ExternalInitiatedLoginStateHolder getExternalInitiatedLoginState() {
        return externalInitiatedLoginState;
    }

    /**
     * @param serverChange boolean flag
     */
    @Override
    public void setServerChange(boolean serverChange) {
        mIsServerChange.set(serverChange);
    }

    @Override
    public void startManager() {

    }

    @Override
    public void stopManager() {

    }

    /**
     * Set state flag for loggedIn state.<br>
     * Flag connection state will be AppLoginState.LOGGED_IN
     */
    @Override
    public void toLoggedInState() {
        mLoginState.set(AppLoginState.LOGGED_IN);
    }

    /**
     * Set state flag for loginInProcess state.<br>
     * Flag connection state will be AppLoginState.IN_PROCESS
     */
    @Override
    public void toLoginInProcessState() {
        mLoginState.set(AppLoginState.IN_PROCESS);
    }

    /**
     * Set state flag for loginNotCompleted state.<br>
     * Flag connection state will be AppLoginState.NOT_COMPLETED
     */
    @Override
    public void toLoginNotCompletedState() {
        mLoginState.set(AppLoginState.NOT_COMPLETED);
    }

    @Override
    public void updateServerConnection() {
        // connectToServer always returns true, so each call leaves the server-change flag set to
        // true.
        boolean isServerChanged = this.connectToServer(preferences.getServerIp());
        mIsServerChange.set(isServerChanged);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventServerUnavailable event) {
        Log.i(TAG, "Recive EventServerUnavailable");
        onServerUnavailable();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventLogin event) {
        Log.i(TAG, "Recive EventLogin");
        // The event's cookie and uid are passed as the clientParams and userAgent arguments.
        onLogin(event.getUserId(), event.getLoginResult(), event.getCookie(), event.getUid());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventServerUpdate event) {
        Log.i(TAG, "Recive EventServerUpdate");
        // The old-client and keep-alive flags are set before onServerUpdate runs, so listeners of
        // its SERVER_UPDATE event already see the values from this event.
        mOldClient.set(event.getResult() == TransportCallback.ServerUpdateResults.HANDSHAKE_ERROR_OLD_CLIENT.toInt());
        mKeepAlive.set(event.isKeepAlive());
        onServerUpdate(ServerType.getType(event.getServerType()), event.getResult(), event.isAutologin());
    }
}
