/*
 * Singleton facade that lets a host app start and stop the client, log in, place and end calls,
 * send chat and save logs by delegating to App's managers and helper utilities. Starting goes
 * through startSDK: the first start builds a ConferenceManager, runs initLibs and sets hosts,
 * while later starts only set hosts and reconnect. Incoming events such as invites, logins, server
 * and user status changes and chat messages are relayed to host listeners kept in five static
 * lists, one per callback interface. stop closes the file log, runs the stop state and clears
 * clientStarted, so the next start goes through full initialisation again.
 */
package com.vc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppState;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.UserStatus;
import com.vc.data.enums.tUserPresStatus;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.contract.CallEventObserver;
import com.vc.gui.fragments.PlaceCallFragment;
import com.vc.gui.fragments.ReceiveCallFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.interfaces.Func;
import com.vc.interfaces.TrueConfListener;
import com.vc.interfaces.observer.Command;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.ConferenceManager;
import com.vc.security.LightHandler;
import com.vc.service.ExternalSchemeHelperService;
import com.vc.tasks.AppStatesExecutor;
import com.vc.utils.ExternalSchemeSpecificPartProvider;
import com.vc.utils.LibUtils;
import com.vc.utils.UserInfoProvider;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.LogsFilenameFilter;
import com.vc.utils.network.SafeIdn;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TrueConfSDK {
    /**
     * Host-supplied fragments are held weakly. The getters fall back to a new default fragment
     * when none was set or the held one has been collected.
     */
    private WeakReference<Fragment> receiveCallFragment;
    private WeakReference<Fragment> placeCallFragment;
    /**
     * Set through addCustomButton, which ignores null, and handed back unchanged by
     * obtainCustomButton.
     */
    private View customButton;

    /**
     * Suppresses repeated onLogout dispatches. onLogin clears it, so only the first logout after
     * each login reaches listeners.
     */
    private boolean isLogoutMade = false;
    /**
     * Mirrors the last value passed to muteMicrophone. It is not read back from the audio
     * hardware.
     */
    private boolean isMuted = false;
    /**
     * Defaults to true and is overwritten by each call to either start overload.
     */
    private boolean isNeedCheckPermission = true;
    /**
     * Set only after startSDK returns, so startSDK still sees the previous value and can tell a
     * first start from a restart. stop clears it.
     */
    private boolean clientStarted = false;

    /**
     * The listener lists are static and neither unbind nor stop clears them, so registrations
     * survive a stop and start cycle.
     */
    private static List<TrueConfListener.ConferenceEventsCallback> callTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.UserStatusEventsCallback> userTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.ServerStatusEventsCallback> serverTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.LoginEventsCallback> loginTrueConfCallbacks = new ArrayList<>();
    private static List<TrueConfListener.ChatEventsCallback> chatTrueConfCallbacks = new ArrayList<>();

    private PreferencesManager preferencesManager;

    /**
     * Name of the archive that stopSavingLogs builds in the cache and then copies to external
     * storage.
     */
    private static final String LOGS_ZIP_FILE_NAME = "logs.zip";

    /**
     * Null until provideCallEventObserver is called. unbind clears it, and acceptCall returns
     * false while it is null.
     */
    private CallEventObserver callEventObserver;

    /**
     * Initialization-on-demand holder: SDK_INSTANCE is created once, when InstanceHolder is first
     * initialised by this call.
     */
    public static TrueConfSDK getInstance() {
        return InstanceHolder.SDK_INSTANCE;
    }

    private TrueConfSDK() {
    }

    public static class InstanceHolder {
        static final TrueConfSDK SDK_INSTANCE = new TrueConfSDK();
    }

    public Context getAppContext() {
        return App.getAppContext();
    }

    /**
     * Passes a null url to startSDK, which hands it straight to App.setHosts.
     */
    public void start(Context context, boolean isNeedCheckPermission) {
        this.isNeedCheckPermission = isNeedCheckPermission;
        startSDK(context, null);
        clientStarted = true;
    }

    public void start(Context context, String url, boolean isNeedCheckPermission) {
        this.isNeedCheckPermission = isNeedCheckPermission;
        startSDK(context, url);
        clientStarted = true;
    }

    public boolean isClientStarted() {
        return clientStarted;
    }

    public boolean isNeedCheckPermission() {
        return isNeedCheckPermission;
    }

    public View obtainCustomButton() {
        return customButton;
    }

    public void unbindCallEventObserver() {
        this.callEventObserver = null;
    }

    public void provideCallEventObserver(CallEventObserver callEventObserver) {
        this.callEventObserver = callEventObserver;
    }

    /**
     * Maps the flag onto the observer's argument: isReject true sends 0 and false sends 1. The
     * observer's boolean result is returned as is.
     */
    public boolean acceptCall(boolean isReject) {
        if (callEventObserver == null) return false;
        return callEventObserver.apply(isReject ? 0 : 1);
    }

    /**
     * Hands the scheme-specific part to ExternalSchemeHelperService as a started service. The work
     * runs outside this call, so nothing is returned.
     */
    public void parseProtocolLink(String specificPartOfScheme) {
        Intent intent = ExternalSchemeHelperService.generateIntent(getAppContext(), specificPartOfScheme, 0L);
        getAppContext().startService(intent);
    }

    public boolean loginAs(String login, String password, boolean rememberPassword, boolean ssoLogin) {
        // Synchronous path: returns LoginCallback's result directly, unlike scheduleLoginAs.
        return LoginCallback.loginUser(login, password, rememberPassword, ssoLogin);
    }

    public void scheduleLoginAs(
        final String login,
        final String password,
        final boolean rememberPassword,
        final String confId,
        final boolean ssoLogin,
        final boolean rememberME,
        final boolean autologin,
        final String confUrl,
        final String confPassword,
        final boolean confNeedPassword) {

        // Packs all arguments into a scheme-specific part and sends it through the same service
        // path as parseProtocolLink. No login result reaches the caller here.
        String specificUrlPart = ExternalSchemeSpecificPartProvider.provide(
                confId, login, password, confUrl, confPassword,
                rememberPassword, ssoLogin, autologin, rememberME, confNeedPassword);
        Intent intent = ExternalSchemeHelperService.generateIntent(App.getAppContext(), specificUrlPart, 0L);
        App.getAppContext().startService(intent);
    }

    public boolean isLoggedIn() {
        return UserInfoProvider.isLoggedIn();
    }

    public boolean isConnectedToServer() {
        return UserInfoProvider.isConnectedToServer();
    }

    public boolean logout() {
        return LibUtils.getInstance().logOut(false);
    }

    /**
     * Only converts the address to its ASCII (IDN) form. No connection to the server is made.
     */
    public String checkServer(String url) {
        return SafeIdn.toASCII(url);
    }

    public void connectToServer(String url) {
        // A null url throws here. The trimmed value is stored before the connection handler is
        // asked to update.
        url = url.trim();
        getPreferencesManager().putServerIp(url);
        App.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection();
        App.getManagers().getAppLogic().getLoginFormsStateHelper().setSelectServer(false);
    }

    /**
     * An object implementing several callback interfaces is added to every matching list. The
     * contains check, which uses equals, keeps duplicates out of each list. Null or an object
     * matching no interface is ignored.
     */
    public void addTrueconfListener(Object delegate) {
        if (delegate instanceof TrueConfListener.UserStatusEventsCallback) {
            if (!userTrueConfCallbacks.contains(delegate)) {
                userTrueConfCallbacks.add((TrueConfListener.UserStatusEventsCallback) delegate);
            }
        }

        if (delegate instanceof TrueConfListener.ConferenceEventsCallback) {
            if (!callTrueConfCallbacks.contains(delegate)) {
                callTrueConfCallbacks.add((TrueConfListener.ConferenceEventsCallback) delegate);
            }
        }

        if (delegate instanceof TrueConfListener.LoginEventsCallback) {
            if (!loginTrueConfCallbacks.contains(delegate)) {
                loginTrueConfCallbacks.add((TrueConfListener.LoginEventsCallback) delegate);
            }
        }

        if (delegate instanceof TrueConfListener.ServerStatusEventsCallback) {
            if (!serverTrueConfCallbacks.contains(delegate)) {
                serverTrueConfCallbacks.add((TrueConfListener.ServerStatusEventsCallback) delegate);
            }
        }

        if (delegate instanceof TrueConfListener.ChatEventsCallback) {
            if (!chatTrueConfCallbacks.contains(delegate)) {
                chatTrueConfCallbacks.add((TrueConfListener.ChatEventsCallback) delegate);
            }
        }

    }

    /**
     * Removes the first equal entry from each list whose interface the object implements. An
     * unregistered object leaves the lists unchanged.
     */
    public void removeTrueconfListener(Object delegate) {
        if (delegate instanceof TrueConfListener.UserStatusEventsCallback) {
            userTrueConfCallbacks.remove(delegate);
        }

        if (delegate instanceof TrueConfListener.ConferenceEventsCallback) {
            callTrueConfCallbacks.remove(delegate);
        }

        if (delegate instanceof TrueConfListener.LoginEventsCallback) {
            loginTrueConfCallbacks.remove(delegate);
        }

        if (delegate instanceof TrueConfListener.ServerStatusEventsCallback) {
            serverTrueConfCallbacks.remove(delegate);
        }

        if (delegate instanceof TrueConfListener.ChatEventsCallback) {
            chatTrueConfCallbacks.remove(delegate);
        }
    }

    public boolean sendChatMessage(String message, String toEndpointId) {
        // A blank message is refused unless the conference is multistream. In multistream, a blank
        // message still goes through, to the recipient or, without one, to the group chat. A null message throws.
        if (message.trim().isEmpty() && JniConferenceType.getCurrentType() != JniConferenceType.CT_MULTISTREAM) {
            return false;
        } else if ("".equals(toEndpointId)) {
            // Сообщение без получателя уходит в групповой чат текущей конференции
            return LibUtils.getInstance().sendChatGroupMessage(message, App.getManagers().getAppLogic().getJniManager().GetConferenceSID());
        } else {
            // A null toEndpointId does not equal "" and ends up here rather than in the group
            // chat.
            return LibUtils.getInstance().sendChatMessage(message, toEndpointId);
        }
    }

    public String getMyId() {
        return UserInfoProvider.getMyId();
    }

    public String getMyName() {
        return UserInfoProvider.getDisplayName();
    }

    public void startSavingLogs() {
        // A fresh log file is prepared before capture starts, so each session writes to its own
        // file.
        App.getManagers().getUtils().getLogcat().prepareNewLogFile();
        App.getManagers().getUtils().getLogcat().start(null);
    }

    public void stopSavingLogs() {
        // Capture stops first so nothing is still writing when the matching files are zipped into
        // LOGS_ZIP_FILE_NAME and copied out of the cache.
        App.getManagers().getUtils().getLogcat().stop();
        AppFilesHelper.collectFiles(LOGS_ZIP_FILE_NAME, new LogsFilenameFilter(), null);
        AppFilesHelper.copyToExternalStorageFromCache(LOGS_ZIP_FILE_NAME);
    }

    public boolean callTo(String peerId) {
        // Same call path as joinConf. Only the last flag differs, false here and true for a
        // conference id.
        return ContactActions.makeCall(App.getAppContext(), peerId, false, false);
    }

    public boolean joinConf(String confId) {
        return ContactActions.makeCall(App.getAppContext(), confId, false, true);
    }

    public boolean isInConference() {
        return App.getManagers().getAppLogic().getJniManager().GetFSMState() >= 5;
    }

    public boolean hangup() {
        return App.getManagers().getAppLogic().getConferenceManager().finishCall();
    }

    public boolean microphoneMuted() {
        // Reflects only calls made through muteMicrophone, since that is the only writer of
        // isMuted.
        return isMuted;
    }

    public void muteMicrophone(boolean isMuted) {
        App.getManagers().getHardware().getAudio().muteRecorder(isMuted);
        this.isMuted = isMuted;
    }

    public void muteCamera(boolean isMuted) {
        // The flag is inverted into a camera-enabled state. cameraMuted reads the state back from
        // the video manager instead of caching it.
        App.getManagers().getHardware().getVideo().setCameraState(!isMuted, true);
    }

    /**
     * Translates the contact list's raw peer status into tUserPresStatus. For example, a status
     * whose type is PUBLIC becomes userBusy1. Any type not listed falls through to userUndef.
     */
    public tUserPresStatus getUserStatus(String endpointId) {
        int userStatus = MyProfile.getContacts().getPeerStatus(endpointId);
        switch (UserStatus.getType(userStatus)) {
            case ONLINE:
                return tUserPresStatus.userOnline;
            case LOGOFF:
                return tUserPresStatus.userOffline;
            case INVALID:
                return tUserPresStatus.userUnknown;
            case UNDEFINED:
                return tUserPresStatus.userUndef;
            case BUSY:
                return tUserPresStatus.userBusy;
            case PUBLIC:
                return tUserPresStatus.userBusy1;
            case VIP_PUBLIC:
                return tUserPresStatus.userBusy2;
            case MULTIHOST:
                return tUserPresStatus.userBusy3;
            default:
                return tUserPresStatus.userUndef;
        }
    }

    private void initLibs(Context context) {
        // App's static context and handler are set before the init state runs. Preferences are
        // refreshed first, then the prepared command runs the INIT state.
        App.AppContext = context;
        App.handler = getHandler();

        Command command = () -> AppStatesExecutor.getInstance().runInit(new AtomicReference<>(AppState.INIT));

        getPreferencesManager().updatePreferences();
        command.execute();
    }

    /**
     * Builds the 32-bit and arm64 library paths under the app data directory's lib folder. It does
     * not check that either file exists.
     */
    private static Pair<File, File> getCustomNativeLibs() {
        File dir = new File(App.getAppContext().getApplicationInfo().dataDir, "lib");
        File lib32 = new File(dir, "libTrueConf.so");
        File lib64 = new File(dir, "arm64/libTrueConf.so");
        return new Pair<>(lib32, lib64);
    }

    public LightHandler getHandler() {
        // Returns a new LightHandler on every call, not a shared one.
        return new LightHandler();
    }

    private void startSDK(Context context, String url) {
        Log.e("TrueConfSDK", "version :1.3.3");
        // The first start creates a ConferenceManager and initialises the libraries before setting
        // hosts. A restart while already started only resets hosts and reconnects.
        if (!isClientStarted()) {
            new ConferenceManager();
            initLibs(context);
            App.setHosts(url);
        } else {
            App.setHosts(url);
            App.connectToServer();
        }
    }

    public <T extends Fragment>void setPlaceCallFragment(T placeCallFragment) {
        // Null is ignored, so an earlier fragment stays in place.
        if (placeCallFragment != null)
            this.placeCallFragment = new WeakReference<>(placeCallFragment);
    }

    public <T extends Fragment>void setReceiveCallFragment(T receiveCallFragment) {
        if (receiveCallFragment != null)
            this.receiveCallFragment = new WeakReference<>(receiveCallFragment);
    }

    public Fragment getPlaceCallFragment() {
        // When nothing is held, each call returns a new PlaceCallFragment instance.
        if (placeCallFragment != null && placeCallFragment.get() != null)
            return placeCallFragment.get();
        else return new PlaceCallFragment();
    }

    public Fragment getReceiveCallFragment() {
        // When nothing is held, each call returns a new ReceiveCallFragment instance.
        if (receiveCallFragment != null && receiveCallFragment.get() != null)
            return receiveCallFragment.get();
        else return new ReceiveCallFragment();
    }

    public void onInvite(String peerId) {
        // obtainDisplayName runs inside the lambda, so the name is looked up once per registered
        // listener.
        applyFunctionForCall(clb -> clb.onInvite(peerId, obtainDisplayName(peerId)));
    }

    public void onAccept(String peerId) {
        applyFunctionForCall(clb -> clb.onAccept(peerId, obtainDisplayName(peerId)));
    }

    public void startConference() {
        applyFunctionForCall(TrueConfListener.ConferenceEventsCallback::onConferenceStart);
    }


    public void endConference() {
        applyFunctionForCall(TrueConfListener.ConferenceEventsCallback::onConferenceEnd);
    }

    public void reject(String peerId) {
        applyFunctionForCall(clb -> clb.onReject(peerId, obtainDisplayName(peerId)));
    }

    public void rejectByTimeout(String peerId) {
        applyFunctionForCall(clb  -> clb.onRejectTimeout(peerId, obtainDisplayName(peerId)));
    }

    public void onLogin(boolean loginResult, String peerId) {
        // The flag is cleared after dispatch so that the next onLogout reaches listeners.
        applyFunctionForLogin(clb -> clb.onLogin(loginResult, peerId));
        isLogoutMade = false;
    }

    public void onLogout() {
        // A second logout with no login in between is dropped.
        if (isLogoutMade)
            return;
        applyFunctionForLogin(TrueConfListener.LoginEventsCallback::onLogout);
        isLogoutMade = true;
    }

    public void serverStateChanged() {
        applyFunctionForServerStatus(TrueConfListener.ServerStatusEventsCallback::onServerStateChanged);
    }

    public void onServerStatus(boolean state, String serverName, int port) {
        applyFunctionForServerStatus(clb -> clb.onServerStatus(state, serverName, port));
    }

    public void onChatMessageReceived(String targetId, String fromId, String date, String message) {
        applyFunctionForChat(clb -> clb.onChatMessageReceived(targetId, fromId, date, message));
    }


    public void userStatusChanged(String endpointId) {
        // getUserStatus is evaluated inside the lambda, once per listener.
        applyFunctionForUserStatus(userStatusUpdate -> userStatusUpdate.onUserStatusUpdate(endpointId, getUserStatus(endpointId)));
    }

    private void unbind() {
        // Drops the call observer and preferences manager. getPreferencesManager builds a new one
        // on next use.
        unbindCallEventObserver();
        preferencesManager = null;
    }

    /**
     * Listeners must not register or unregister from inside a callback, because the for-each
     * iterator over the ArrayList would then throw ConcurrentModificationException. The same holds
     * for the four dispatch helpers below.
     */
    private void applyFunctionForChat(Func<TrueConfListener.ChatEventsCallback> c) {
        for (TrueConfListener.ChatEventsCallback clb : chatTrueConfCallbacks) {
            if (clb == null) continue;
            c.apply(clb);
        }
    }

    private void applyFunctionForLogin(Func<TrueConfListener.LoginEventsCallback> c) {
        for (TrueConfListener.LoginEventsCallback clb : loginTrueConfCallbacks) {
            if (clb == null) continue;
            c.apply(clb);
        }
    }

    private void applyFunctionForServerStatus(Func<TrueConfListener.ServerStatusEventsCallback> c) {
        for (TrueConfListener.ServerStatusEventsCallback clb : serverTrueConfCallbacks) {
            if (clb == null) continue;
            c.apply(clb);
        }
    }

    private void applyFunctionForUserStatus(Func<TrueConfListener.UserStatusEventsCallback> c) {
        for (TrueConfListener.UserStatusEventsCallback clb : userTrueConfCallbacks) {
            if (clb == null) continue;
            c.apply(clb);
        }
    }

    private void applyFunctionForCall(Func<TrueConfListener.ConferenceEventsCallback> c) {
        for (TrueConfListener.ConferenceEventsCallback clb : callTrueConfCallbacks) {
            if (clb == null) continue;
            c.apply(clb);
        }
    }


    public void addCustomButton(View v) {
        if (v != null) customButton = v;
    }

    public boolean cameraMuted() {
        return !App.getManagers().getHardware().getVideo().isCameraEnabled();
    }

    public void stop() {
        // The file log is closed before the stop state runs. Clearing clientStarted last makes the
        // next start take the full init branch.
        App.getManagers().getAppLogic().getJniManager().FileLogClose();
        AppStatesExecutor.getInstance().runStop(new AtomicReference<>(AppState.NORMAL));
        unbind();
        clientStarted = false;
    }

    private String obtainDisplayName(String peerId) {
        return LibUtils.getInstance().getDisplayName(peerId);
    }

    private PreferencesManager getPreferencesManager() {
        // Built lazily from the application context, and rebuilt after unbind has cleared it.
        if (preferencesManager == null) {
            preferencesManager = new PreferencesManager(App.getAppContext());
        }
        return preferencesManager;
    }
}
