/*
 * Handles clear-notification requests on the IntentService worker thread, one intent at a time.
 * The action decides what is cleared: the new-contact notification, call notification data in the
 * calls database and NotificationsStorage helpers, or the status-bar flag on chat history rows
 * through the content provider. After every intent, including one with no action or an unknown
 * action, it posts EventNotificationStateChanged on the default EventBus.
 */
package com.vc.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.NotificationsStorage;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventNotificationStateChanged;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

public class CleanerService extends IntentService {
    private static final String TAG = CleanerService.class.getSimpleName();

    /**
     * This public no-argument constructor lets the system create the service, and TAG becomes the
     * worker thread's name.
     */
    public CleanerService() {
        super(TAG);
    }

    public CleanerService(String name) {
        super(name);
        if (App.getConfig().isDebug) Log.i(TAG, "name = " + name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (App.getConfig().isDebug) Log.d(TAG, "onDestroy");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        if (App.getConfig().isDebug) Log.i(TAG, "onHandleIntent. clear notifications");

        final String action = intent.getAction();

        if (action == null) {
            Log.e(TAG, "onHandleIntent. No action");
        } else if (action.equals(CustomIntent.ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW)) {
            NotificationsStorage.getInstance().clearPeerAddedNotify();
        } else if (action.equals(CustomIntent.ACTION_CLEAR_CALL_NOTIFICATION_ROW)) {
            new CallsHistoryDatabaseManager().clearCallStatusBarNotifications();
            NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().clearData();

            NotificationsStorage.NotificationButtonsChecker.getInstance().clearCallsList();

        } else if (action.equals(CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW)) {
            final ContentResolver contentResolver = getContentResolver();
            final ContentValues cv = new ContentValues();
            // Rows whose notify_type equals APP_AND_STATUS_BAR are set to APP, and all other rows
            // are left unchanged.
            cv.put("notify_type", NotifyVisibilityType.APP.toInt());

            final String[] args = {String.valueOf(NotifyVisibilityType.APP_AND_STATUS_BAR.toInt())};

            try {
                // An IllegalArgumentException from update, such as for a URI no provider handles,
                // is printed and swallowed, so the event below is still posted.
                contentResolver.update(Uri.parse(getString(R.string.uri_content_chat, getPackageName(), "chat_history")),
                        cv, "notify_type = ?", args);
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            }
        }


        EventBus.getDefault().post(new EventNotificationStateChanged());
    }
}
