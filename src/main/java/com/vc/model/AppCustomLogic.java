package com.vc.model;

import android.content.ContextWrapper;
import android.net.Uri;

import com.vc.app.App;

/** What a host app may change in the SDK's behaviour (com.vc.gui.model.AppCustomLogic is this app's). */
public abstract class AppCustomLogic extends ContextWrapper {
    protected AppCustomLogic() {
        super(App.getAppContext());
    }

    public abstract Uri getChatNotificationSound();

    public abstract boolean isShowBuzzPopup();

    public abstract boolean isNeedHandle(Uri data);
}
