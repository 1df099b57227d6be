package com.vc.utils.txt;

import com.vc.app.App;
import com.vc.videochat.R;

/** Texts that name the app. */
public final class AppName {
    private AppName() {
    }

    /** The string resource with the app's name put in. */
    public static String format(int stringRes) {
        return App.getAppContext().getString(stringRes, App.getAppContext().getString(R.string.app_name));
    }
}
