/*
 * Overrides app hooks: chat notifications use a packaged raw sound, the buzz popup is off, and a
 * URI is handled only when its scheme is in a fixed two-entry set.
 */
package com.vc.gui.model;

import android.content.ContentResolver;
import android.net.Uri;

import com.vc.videochat.R;

import java.util.HashSet;

@SuppressWarnings("WeakerAccess")
public class AppCustomLogic extends com.vc.model.AppCustomLogic {

    private static final HashSet<String> SCHEME_SET = new HashSet<>();

    static {
        SCHEME_SET.add("trueconf");
        SCHEME_SET.add("visicall");
    }

    @Override
    public Uri getChatNotificationSound() {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.tc_incom_msg);
    }

    @Override
    public boolean isShowBuzzPopup() {
        return false;
    }

    @Override
    public boolean isNeedHandle(Uri data) {
        // The match is case-sensitive, and a null scheme is not found.
        return SCHEME_SET.contains(data.getScheme());
    }
}
