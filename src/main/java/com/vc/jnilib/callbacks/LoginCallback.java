/*
 * Handles login, logout and rights callbacks, and offers static helpers that start a login.
 * loginUser records the call time that isLoginTimeout and getLoginTimeoutSeconds measure against.
 * OnLogin clears that time unless the server silently rejected the login. OnLogin also stores the
 * reported id in the static lastId and moves the connection handler to the logged-in or
 * login-not-completed state, and OnLogout and resetMyId clear the id again. Each outcome is posted
 * on EventBus and passed to the SDK instance.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.EventLogin;
import com.vc.intent.EventLoginStarted;
import com.vc.intent.EventUserRightUpdated;
import com.vc.interfaces.INotificationsStorage;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.ILoginCallback;
import com.vc.model.PropertiesChecker;
import com.vc.model.ServerConnectionStateHandler;
import com.vc.utils.RegexHelper;
import com.vc.utils.db.UnsentChatMessagesManager;
import com.vc.utils.txt.FormatHelper;

import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

public class LoginCallback extends ContextWrapper implements IClassRegisterTag, ILoginCallback {

    private static final String TAG = LoginCallback.class.getSimpleName();
    private PreferencesManager preferencesManager;
    /**
     * Last id reported by OnLogin, read by its success check and by debug logging. It is empty
     * after logout or resetMyId.
     */
    private static String lastId = "";

    /**
     * Window in milliseconds after a loginUser call during which isLoginTimeout reports true.
     */
    public static final long LOGIN_DELAY = 40000;
    private static long lastLoginCallTime = 0;

    /**
     * When lastLoginCallTime is zero, the difference is the whole epoch time, far above the
     * window, so the result is false.
     */
    public static boolean isLoginTimeout() {
        return System.currentTimeMillis() - lastLoginCallTime < LOGIN_DELAY;
    }

    /**
     * Remaining window rounded to the nearest second. With 12,400 ms left, (12400 + 500) / 1000
     * gives 12. Past the window the value is zero or negative.
     */
    public static int getLoginTimeoutSeconds() {
        return (int)((lastLoginCallTime + LOGIN_DELAY - System.currentTimeMillis() + 500)/1000);
    }

    private INotificationsStorage getNotificationsStorage() {
    	return App.getManagers().getData().getNotificationsStorage();
	}

    public LoginCallback(Context _context) {
		super(_context);
        preferencesManager = new PreferencesManager(_context);
	}

    public enum LogoutResult {
        USER_LOGGEDOUT_OK(0),
        USER_ALREADY_LOGGEDOUT(1),

        ;

        private int value;

        private LogoutResult(int value) {
            this.value = value;
        }

        public int toInt() { return value; }
    }

    public enum LogoutCause {
        USER_LOGGEDOUT_BY_REQUEST(0),
        USER_LOGGEDIN(1),
        ;

        private int value;

        private LogoutCause(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    public static enum LoginResult {
        UNKNOWN(-1)
        ,USER_LOGGEDIN_OK(0)
        ,USER_ALREADY_LOGGEDIN(1)
        ,NO_USER_LOGGEDIN(2)
        ,ACCESS_DENIED(3)
        ,SILENT_REJECT_LOGIN(4) //delay before next try is needed
        ,LICENSE_USER_LIMIT(5)
        ,USER_DISABLED(6)
        ,RETRY_LOGIN(7)
        ,INVALID_CLIENT_TYPE(8)
        ;

        private int value;

        private LoginResult(int value) {
            this.value = value;
        }

        public int toInt() { return value; }

        /**
         * Linear search over the values. A code with no match, such as 42, maps to UNKNOWN instead
         * of throwing.
         */
        public static LoginResult getType(int value){
            for(LoginResult res: LoginResult.values()){
                if(res.toInt() == value) return res;
            }
            return UNKNOWN;
        }
    }

	@Override
	public void OnLogin(byte[] _myId, int _Res, byte[] _cookie, byte[] _uid) {
        String myId = FormatHelper.fromUTF8(_myId);
        String cookie = FormatHelper.fromUTF8(_cookie);
        String uid = FormatHelper.fromUTF8(_uid);
        if (App.getConfig().isLogJniCallbacks)
			Log.e(TAG, "OnLogin myId=" + myId + " result=" + _Res + " cookie=" + (cookie == null ? "null" : "<hidden>") + " uid=" + uid);

        // A null id is stored as empty, so the checks below never see null.
        lastId = (myId == null)? "" : myId;
		MyProfile.getSearchHandler().clear();

		if (MyProfile.isAutologinAvailable() && cookie != null && !cookie.isEmpty() && uid != null && !uid.isEmpty()) {
			MyProfile.setAutologinAvailable(true);
		}
		
		// Any result other than a silent reject ends the login wait window. A silent reject keeps
		// the window running.
		if (_Res != LoginResult.SILENT_REJECT_LOGIN.toInt()) {
			lastLoginCallTime = 0;
		}

        // Success needs a logged-in result and an id whose first @ is neither first nor last.
        // 'a@b' passes; '@ab' and 'ab@' fail.
        if (lastId != null && lastId.length() > 2 && lastId.indexOf("@") > 0
				&& lastId.indexOf("@") < lastId.length() - 1
				&& (_Res == LoginResult.USER_LOGGEDIN_OK.toInt() || _Res == LoginResult.USER_ALREADY_LOGGEDIN.toInt())) {

            App.getManagers().getAppLogic().getConnectionChangesHandler().toLoggedInState();

			// The flag passed on is true when the preferences report a changed app version or the
			// connection handler reports a server change.
			boolean sendType = preferencesManager.isAppVersionChanged() || ServerConnectionStateHandler.getInstance().isServerChange();
			App.getManagers().getAppLogic().getJniManager().SendDeviceLoginProperties(sendType);
		} else {
			// Failures, including an OK result with a malformed id, go through autologin handling
			// with the mapped LoginResult before the state change.
			MyProfile.handleAutologinResult(LoginResult.getType(_Res));

			App.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();
			
		}
		// These steps run for every result, after the state change.
		getNotificationsStorage().updateAutologinFailedNotify();
		App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);
		EventBus.getDefault().post(new EventLogin(myId, _Res, cookie, uid));

        // The SDK is told of success only for result code 0.
        TrueConfSDK.getInstance().onLogin(_Res == 0, myId);
	}

	public static void resetMyId() {
		lastId = "";
	}

	@Override
	public void OnLogout(int _result, int cause) {
        if (App.getConfig().isLogJniCallbacks)
            Log.e(TAG, "LC OnLogout result=" + _result + " cause=" + cause);

        // The id is cleared before the state change and the data wipes that follow.
        resetMyId();

        App.getManagers().getAppLogic().getConnectionChangesHandler().toLoginNotCompletedState();

        PreferencesManager prefs = new PreferencesManager(App.getAppContext());
        prefs.clearLogin();
		MyProfile.getContacts().clear();
		getNotificationsStorage().clearPeerAddedNotify();
		 // Connection info is refreshed only for the USER_LOGGEDIN cause.
		 if (cause == LogoutCause.USER_LOGGEDIN.toInt()) {
             App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);
		}

        ServerConnectionStateHandler.getInstance().setServerChange(false);
        // The cause is saved before the unsent chat message database is deleted and the SDK is
        // notified.
        new PreferencesManager(getApplicationContext()).putLogoutCause(cause);
        UnsentChatMessagesManager mnn = new UnsentChatMessagesManager(getApplicationContext());
        mnn.deleteDataBase();
        TrueConfSDK.getInstance().onLogout();
	}	

	@Override
	public void OnRightsUpdated(int _new_rights) {
        EventBus.getDefault().post(new EventUserRightUpdated());
	}

    /**
     * Returns false when the FSM state does not allow a login or when the login or password is
     * empty. Otherwise it returns what the native LoginUser call reports. Both strings must be
     * non-null.
     */
    public static boolean loginUser(String Login, String Password, boolean  KeepPassword, boolean AutoLogin) {
        int fsmState = App.getManagers().getAppLogic().getJniManager().GetFSMState();
        if (App.getConfig().isShowChangeFormsByFSMState)
            Log.e(TAG, "FSMState state: " + fsmState);

        // login is only started from FSM states 0, 1 and 2
        if (fsmState != 0 &&
                fsmState != 1 &&
                fsmState != 2)
        {
            if(App.getConfig().isDebug)
                Log.e(TAG, "Logining. No need login. last Id = " + lastId);
            return false;
        }

        // The wait window starts as soon as the FSM check passes, even when empty credentials then
        // skip the native call.
        lastLoginCallTime = System.currentTimeMillis();
        boolean result = false;
        if (Login.length() > 0 && Password.length() > 0) {
        	
			boolean encryptPassword = !PropertiesChecker.getAuthenticationMethod().equals("1") &&
					(!isEmailValid(Login) || Login.contains("vendor.example") || !PropertiesChecker.isHasEmailProperty())
					&& needEncryptPassword(Password);
			        	
            if(App.getConfig().isDebug)
                Log.e(TAG, "Logining login " + Login + " encryptPassword " + encryptPassword + " (authentication_method =" + PropertiesChecker.getAuthenticationMethod() + ")");

			result = App.getManagers().getAppLogic().getJniManager().LoginUser(Login, Password, KeepPassword, AutoLogin);
        }
        return result;
    }

    /**
     * Matches an already encoded password: '$', digits, ':', then exactly 32 characters from the
     * hex class, which also admits commas.
     */
    private static final String REGEXP_ENCRYPTED_PASSWORD = "^\\$\\d+:[0-9,a-f,A-F]{32}$";

    /**
     * True for any password that does not match that form, so plain text needs encoding and an
     * already encoded password does not.
     */
    public static boolean needEncryptPassword(String password){
    	return !RegexHelper.isMatches(password, REGEXP_ENCRYPTED_PASSWORD);
    }

    /**
     * Case-insensitive match for a local part of allowed symbols, '@', then either a bracketed
     * dotted four-number form or dotted labels ending in a label of at least two letters.
     */
    private static final Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmailValid(String email) {
        return emailPattern.matcher(email).matches();
    }

    @Override
    public void OnUserLoginProcessing(byte[] _id, byte[] _cookie) {
		// The state change comes before the login-started event is posted.
		App.getManagers().getAppLogic().getConnectionChangesHandler().toLoginInProcessState();
        EventBus.getDefault().post(new EventLoginStarted());
    }

    @Override
    public String getTag() {
        return "com.trueconf.videochat.VSJActivityLoginHelper";
    }
}
