package com.vc.app;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.Call;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.gui.logic.ContactResourcesHelper;
import com.vc.gui.logic.StatusBarResourcesHelper;
import com.vc.gui.model.AppCustomLogic;
import com.vc.hwlib.DevicePreset;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.ILightHandler;
import com.vc.interfaces.IManagersStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.ActivitySwitcher;
import com.vc.security.ManagersStorage;
import com.vc.utils.PackageHelper;
import com.vc.videochat.R;

/**
 * The video SDK's process-wide state: the host app's context and handler (set by TrueConfSDK.start),
 * the managers of the current state, the server hosts, and the screens and resources the SDK shows.
 */
public final class App {
    public static final String ACCOUNT_NAME = "Video calls";
    public static final String ACCOUNT_TYPE = "com.vc.account";
    /** The native engine's library (lib<name>.so on the library path). */
    private static final String NATIVE_LIB = "TrueConf";

    public static Context AppContext;
    public static ILightHandler handler;

    private static final IManagersStorage managers = new ManagersStorage();
    private static final Config config = new Config();
    private static final GuiHelper guiHelper = new GuiHelper();
    private static final DevicePreset devPreset = new DevicePreset();
    private static AppCustomLogic customLogic;

    private App() {
    }

    public static Context getAppContext() {
        return AppContext;
    }

    public static ILightHandler getHandler() {
        return handler;
    }

    public static IManagersStorage getManagers() {
        return managers;
    }

    public static Config getConfig() {
        return config;
    }

    public static GuiHelper getGuiHelper() {
        return guiHelper;
    }

    public static DevicePreset getDevPreset() {
        return devPreset;
    }

    public static AppCustomLogic getCustomizableLogicHelper() {
        if (customLogic == null) {
            customLogic = new AppCustomLogic();
        }
        return customLogic;
    }

    /** The call screens are the SDK's own; the others open the host app at its start. */
    public static Class<?> getActivity(ActivitySwitcher.ActivityType type) {
        if (type == ActivitySwitcher.ActivityType.CALL || type == ActivitySwitcher.ActivityType.TV_CALL) {
            return Call.class;
        }
        Intent launch = AppContext.getPackageManager().getLaunchIntentForPackage(AppContext.getPackageName());
        try {
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            return Call.class;
        }
    }

    /** The directory the native library is loaded from (the app's native library directory) and its name. */
    public static Pair<String, String> getNativeLibPath() {
        return new Pair<>(AppContext.getApplicationInfo().nativeLibraryDir, NATIVE_LIB);
    }

    /** Keeps the server the host app gives (null: the one kept before). */
    public static void setHosts(String url) {
        if (url != null) {
            new PreferencesManager(AppContext).putServerIp(url.trim());
        }
    }

    /** Connects to the kept server. */
    public static void connectToServer() {
        managers.getAppLogic().getConnectionChangesHandler().updateServerConnection();
    }

    public static String getVersionName() {
        return PackageHelper.getVersionName(AppContext, false);
    }

    public static String getName() {
        return AppContext.getString(R.string.app_name);
    }

    /** Whether one of the SDK's screens is in the foreground (TCBaseActivity counts them). */
    public static boolean isAppForeground() {
        return TCBaseActivity.isAppForeground();
    }

    public static boolean checkIsAccountExist() {
        return AccountManager.get(AppContext).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    /** Debug switches of the SDK; all off in this build. */
    public static final class Config {
        public final boolean isDebug = false;
        public final boolean isLogJniCallbacks = false;
        public final boolean isPrintCameraViewStates = false;
        public final boolean isShowReceivedIntents = false;
        public final boolean isTraceMethodsCall = false;
        public final boolean isShowChatMessages = false;
        public final boolean isShowContacts = false;
        public final boolean isShowContactsUpdate = false;
        public final boolean isShowChangeFormsByFSMState = false;
        public final boolean testConference = false;
    }

    /** The SDK's resources and messages. */
    public static final class GuiHelper {
        private final StatusBarResources statusBarResources = new StatusBarResourcesHelper();
        private final ContactResources contactResources = new ContactResourcesHelper();

        public StatusBarResources getStatusBarResources() {
            return statusBarResources;
        }

        public ContactResources getContactResources() {
            return contactResources;
        }

        /** A conference that could not be created or joined: says why. */
        public void showConferenceCreatedResult(JniConferenceCreatedResult.Values result) {
            int message = result == JniConferenceCreatedResult.Values.CONFERENCE_NOT_FOUND
                    ? R.string.msg_conference_not_found : R.string.msg_conference_error;
            Toast.makeText(AppContext, message, Toast.LENGTH_LONG).show();
        }

        /** A call the peer did not take: says who and why. */
        public void showCallRejected(Context context, String peerId, String message, int cause, boolean showToast) {
            if (!showToast) {
                return;
            }
            int reason = CallRejectCause.fromInt(cause, CallRejectCause.REJECTED_BY_PARTICIPANT) == CallRejectCause.REJECTED_BY_TIMEOUT
                    ? R.string.msg_call_not_answered : R.string.msg_call_rejected;
            Toast.makeText(context, context.getString(reason, peerId) + (message.isEmpty() ? "" : "\n" + message), Toast.LENGTH_LONG).show();
        }
    }
}
