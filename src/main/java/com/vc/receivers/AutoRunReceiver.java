package com.vc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vc.TrueConfSDK;
import com.vc.app.App;

/** The app-state notification was swiped away: while the client runs it is shown again. */
public class AutoRunReceiver extends BroadcastReceiver {
    public static final String ACTION_DELETE = "com.vc.intent.delete_intent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_DELETE.equals(intent.getAction()) && TrueConfSDK.getInstance().isClientStarted()) {
            App.getManagers().getData().getNotificationsStorage().updateAppStateNotify();
        }
    }
}
