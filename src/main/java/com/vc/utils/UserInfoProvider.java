package com.vc.utils;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;

/** The signed-in user as the SDK's public API reports it. */
public final class UserInfoProvider {
    private UserInfoProvider() {
    }

    public static boolean isLoggedIn() {
        return App.getManagers().getAppLogic().getConnectionChangesHandler().getLoginState() == AppLoginState.LOGGED_IN;
    }

    public static boolean isConnectedToServer() {
        return App.getManagers().getAppLogic().getConnectionChangesHandler().isConnected();
    }

    public static String getMyId() {
        return MyProfile.getMyId();
    }

    public static String getDisplayName() {
        return MyProfile.getDisplayName();
    }
}
