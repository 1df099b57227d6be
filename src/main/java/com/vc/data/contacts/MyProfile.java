/*
 * Holds the signed-in user's profile state in static fields shared by the whole process: storages,
 * helpers, cached social settings, an autologin state and a set of added contact ids. They are
 * built on first use of the class, so the application context must be available by then. Login id
 * and display name come from the native layer on every call. setAutologinAvailable moves the
 * autologin state out of UNKNOWN, and isAuthorized and handleAutologinResult both branch on that
 * state, so their results depend on whether it has been called yet.
 */
package com.vc.data.contacts;

import android.text.TextUtils;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.SocialSettings;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.AutoLoginType;
import com.vc.data.preference.PreferencesManager;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.SearchHandler;
import com.vc.model.SendContactsHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class MyProfile {

    public enum ProfileAutologinState{
        UNKNOWN,
        AVAILABLE,
        NOT_AVAILABLE
    };

    private static final boolean PRINT_LOG = true;
    private static final String TAG = MyProfile.class.getSimpleName();

    private final static PreferencesManager preferences = new PreferencesManager(App.getAppContext());
	private final static PeerStorage sContacts = new PeerStorage();
    private final static SearchHandler sSearchHandler = new SearchHandler();
    private final static SocialSettings sSocialSettings = new SocialSettings();
    /**
     * Starts as UNKNOWN; only setAutologinAvailable changes it, to AVAILABLE or NOT_AVAILABLE, and
     * no shown code resets it.
     */
    private final static AtomicReference<ProfileAutologinState> sAutologin = new AtomicReference<ProfileAutologinState>(ProfileAutologinState.UNKNOWN);
	private final static ConferencePeerStorage sConferencePeerStorage = new ConferencePeerStorage();
	private final static SendContactsHelper sSendContactsHelper = new SendContactsHelper();
	/**
	 * Peer ids recorded by contactAdded and dropped by contactRemoved; as a set, adding the same
	 * id twice keeps one entry and a single removal clears it.
	 */
	private static final Set<String> mAddedContacts = new HashSet<String>();

	public static void contactAdded(final String id){
		mAddedContacts.add(id);
	}
	
	public static void contactRemoved(final String id){
		mAddedContacts.remove(id);
	}

	public static String getDisplayName(){
		String id = getMyId();
		String displayName = getJniManager().GetDisplayName(id);
		Log.i(TAG, "id: " + id + " displayName: " + displayName);
		// An empty or null name from the native layer is treated as an error rather than returned.
		if(TextUtils.isEmpty(displayName)) {
			throw new IllegalArgumentException("displayName = " + displayName);
		}
		return displayName;
	}
	
	private static JniMethodConvention getJniManager(){
		return App.getManagers().getAppLogic().getJniManager();
	}
	
	public static String getMyId(){
		return getJniManager().GetLogin();
	}
	
	public static String getMyIdNoDomain(){
		Log.i(TAG, "idWithoutDomain " + getJniManager().GetShortPeerId(getMyId()));
		return getJniManager().GetShortPeerId(getMyId());
	}

    public static SocialSettings getSocialSettings(){
        String lastUpdatedServer = preferences.getLastPerformConnectionServer();
        // The cached settings are handed out only while their server matches the last server a
        // connection was made to; otherwise a fresh instance that is not stored is returned, so
        // settings cached for another server are not returned.
        if(!sSocialSettings.getServer().equals(lastUpdatedServer)){
            return new SocialSettings();
        }
        return sSocialSettings;
    }


	public static void handleAutologinResult(LoginCallback.LoginResult args) {
		switch (args) {
		case ACCESS_DENIED:
		case LICENSE_USER_LIMIT:
		case NO_USER_LOGGEDIN:
		case SILENT_REJECT_LOGIN:
		case USER_DISABLED:
			// The stored login is cleared on these rejections only when autologin is AVAILABLE; in
			// UNKNOWN or NOT_AVAILABLE it is kept, and every other result is ignored.
			if (sAutologin.get() != ProfileAutologinState.AVAILABLE)
				return;
			preferences.clearLogin();
			break;
		default:
			return;
		}
	}

	public static boolean isAuthorized() {
		ProfileAutologinState auto = sAutologin.get();
		String lastLogin = preferences.getLogin();
		boolean isLoggedIn;
		// Each state uses different evidence: before autologin is known a non-empty stored login
		// is enough, with autologin the id from the native layer must also be well formed, and
		// without autologin only the live connection login state counts.
		switch (auto) {
		case UNKNOWN:
			if (App.getConfig().isDebug){
				Log.e(TAG, "isAuthorized auto = " + ProfileAutologinState.UNKNOWN + " lastLogin = " + lastLogin);
			}
			return lastLogin.length() > 0;
		case AVAILABLE:
			if(App.getConfig().isDebug){
				Log.e(TAG, "isAuthorized auto = " + ProfileAutologinState.AVAILABLE + " getMyId = " + getMyId());
			}
			return lastLogin.length() > 0 && isMyIdValid();
		case NOT_AVAILABLE:
			isLoggedIn = App.getManagers()
							.getAppLogic()
								.getConnectionChangesHandler()
									.getLoginState() == AppLoginState.LOGGED_IN;
			if (App.getConfig().isDebug){
				Log.e(TAG, "isAuthorized auto = " + ProfileAutologinState.NOT_AVAILABLE + " isLoggedIn=" + isLoggedIn);
			}
			return isLoggedIn;
		default: 
			if (App.getConfig().isDebug){
				Log.e(TAG, "default ");
			}
			break;
		}

		return false;
	}

    public static boolean isAutologinAvailable() {
        // Asks the native layer for its autologin type, independently of the stored autologin
        // state.
        return getJniManager().GetAutoLoginType() == AutoLoginType.COOKIE;
    }

	public static boolean isContactAdded(String peerId) {
		return mAddedContacts.contains(peerId);
	}
	
	private static boolean isMyIdValid() {
		String loginId = getMyId();
		// An id passes when it is longer than two characters and its first '@' is neither first
		// nor last, e.g. "a@b" passes with '@' at index 1, while "@ab", "ab@" and "ab" fail.
		if (loginId == null || loginId.length() <= 2 || loginId.indexOf("@") <= 0 || loginId.indexOf("@") >= loginId.length() - 1) {
			return false;
		}
		return true;
	}
	
	public static void loadSocialSettings(){
        // Loads for the last connection server, the same server getSocialSettings compares
        // against.
        sSocialSettings.loadIfNeed(preferences.getLastPerformConnectionServer());
	}

	public static void setAutologinAvailable(boolean value) {
		if (App.getConfig().isDebug){
			Log.e(TAG, "setAutologinAvailable " + value);
		}
		sAutologin.set(value ? ProfileAutologinState.AVAILABLE : ProfileAutologinState.NOT_AVAILABLE);
	}

	public static ConferencePeerStorage getConferenceInterlocutors() {
		return sConferencePeerStorage;
	}

	public static PeerStorage getContacts(){
		return sContacts;
	}

	public static SearchHandler getSearchHandler(){
		return sSearchHandler;
	}

	public static SendContactsHelper getSendContactsHelper() {
		return sSendContactsHelper;
	}
}
