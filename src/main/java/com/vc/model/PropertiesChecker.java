package com.vc.model;

import android.text.TextUtils;
import android.util.Log;

import com.vc.app.App;

/** Reads the server's properties (sent to the engine after connecting). */
public final class PropertiesChecker {
    private static final String TAG = "PropertiesChecker";

    private PropertiesChecker() {
    }

    /** How the server checks passwords ("1": it takes them as they are); empty when it said nothing. */
    public static String getAuthenticationMethod() {
        String method = App.getManagers().getAppLogic().getJniManager().GetProperty("authentication_method");
        return method == null ? "" : method;
    }

    /** Whether the server keeps users' e-mail addresses. */
    public static boolean isHasEmailProperty() {
        return !TextUtils.isEmpty(App.getManagers().getAppLogic().getJniManager().GetProperty("email"));
    }

    public static void showPropertiesForDebugIfNeed() {
        if (App.getConfig().isDebug) {
            Log.d(TAG, "authentication_method=" + getAuthenticationMethod());
        }
    }
}
