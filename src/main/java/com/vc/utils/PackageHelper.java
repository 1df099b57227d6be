package com.vc.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Facts about the installed app. */
public final class PackageHelper {
    private PackageHelper() {
    }

    /** The app's version name, with its version code after it when asked. */
    public static String getVersionName(Context context, boolean withCode) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String name = info.versionName == null ? "" : info.versionName;
            long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            return withCode ? name + "." + code : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
