package com.vc.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/** How the device is used. */
public final class ConfigurationHelper {
    private ConfigurationHelper() {
    }

    /** Whether the app runs on a TV. */
    public static boolean isAndroidTvMode(Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
