/*
 * A started Android service that keeps a single status-bar notification in step with the app's
 * state. A foreground-action command reads the login state, the show-status preference and the
 * conference manager's call flags. It then posts a call notification, posts an online-status
 * notification, or drops the foreground notification. The background action removes all of it.
 * Each post uses the id R.string.id_notification_app_state, so a new post replaces the old one.
 * The call text also depends on static flags in Call and ConferenceManager, and this service
 * resets one of them.
 */
package com.vc.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import com.vc.app.App;
import com.vc.data.NotificationsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.Call;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ConferenceManager;
import com.vc.model.NotifyHelper;
import com.vc.receivers.AutoRunReceiver;
import com.vc.utils.convertvalues.Numbers;
import com.vc.videochat.R;

import androidx.core.app.NotificationCompat;

public class AppNotificationService extends Service {
    private static final String TAG = AppNotificationService.class.getSimpleName();

    private NotifyHelper.NotifyEventHolder appStateNotify;
    /**
     * Built during field initialisation from the application context, and read only for the
     * show-app-status preference.
     */
    private final PreferencesManager mPreferencesManager = new PreferencesManager(App.getAppContext());
    /**
     * Null until the first onStartCommand, and handleCommand dereferences it, so handleCommand
     * must only run from there.
     */
    private NotificationManager mNotificationManager;

    /**
     * Both icon lookups go through the GUI helper's status-bar resource table; the big-icon ids
     * are decoded into a Bitmap for the large icon.
     */
    private int getIconId(final StatusBarResources.StatusBarResource res) {
        return App.getGuiHelper().getStatusBarResources().getIconId(res);
    }

    private int getBigIconId(final StatusBarResources.StatusBarResource res) {
        return App.getGuiHelper().getStatusBarResources().getBigIconId(res);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A null intent, or one without an action, is ignored but still returns START_NOT_STICKY.
        if (intent != null && intent.getAction() != null) {
            handleCommand(intent.getAction());
        }

        // With START_NOT_STICKY, a killed process does not get the service recreated until a new
        // start command arrives.
        return START_NOT_STICKY;
    }

    private INotificationsStorage getNotificationsStorage() {
        return App.getManagers().getData().getNotificationsStorage();
    }

    private IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private void handleCommand(final String action) {
        if (action.equals(CustomIntent.ACTION_START_SERVICE_FOREGROUND)) {

            final boolean userIsOnline = App.getManagers().getAppLogic()
                    .getConnectionChangesHandler().isLoggedInOnlineMode();

            if (App.getConfig().isDebug) Log.i(TAG, "User Is online " + userIsOnline);

            // The status notification needs both the preference switched on and an online login.
            final boolean showStatusNotification = mPreferencesManager.isShowAppStatus() && userIsOnline;

            final boolean isConference = getConferenceManager().isConference();
            final boolean isP2PCall = getConferenceManager().isP2PCall();
            final boolean isMakeCall = getConferenceManager().isPlaceCall();
            final boolean isReceiveCall = getConferenceManager().isReceiveCall();

            // An active conference, an outgoing call or an incoming call each lead into the call
            // branch; isP2PCall by itself only chooses text and icons inside it.
            if (isConference || isMakeCall || isReceiveCall) {

                String interlocutorName;

                final String interlocutorId = getConferenceManager().getInterlocutorId();

                // A native conference type above 0 selects in-conference text over connected once
                // the room exists.
                final int conferenceType = App.getManagers().getAppLogic()
                        .getJniManager().GetConferenceType();

                Bitmap bigIcon;
                String body = "";

                // For an incoming call, the peer's big icon is used. The text is incoming call for
                // P2P and a group invite otherwise, and the title is the caller's name.
                if (isReceiveCall) {
                    bigIcon = NotificationsStorage.getPeerNotifyBigIcon(interlocutorId);

                    if (isP2PCall) {
                        body = getString(R.string.msg_incoming_call);
                    } else {
                        body = getString(R.string.msg_invite_to_group_conf);
                    }

                    interlocutorName = getConferenceManager().getInterlocutorName();
                } else {
                    // Text is picked in this order: room created, then joining, then outgoing P2P
                    // versus in conference. For example, room created with conference type 0 gives
                    // connected.
                    if (Call.STATE_CONFERENCE_ROOM_CREATED) {
                        body = conferenceType > 0
                                ? getString(R.string.in_conference)
                                : getString(R.string.connected);
                    } else if (ConferenceManager.STATE_JOINING_TO_CONFERENCE) {
                        body = getString(R.string.joining_a_conference);
                        // Clearing the shared flag makes the joining text show only once; the next
                        // command falls through to the outgoing or in-conference text.
                        ConferenceManager.STATE_JOINING_TO_CONFERENCE = false;
                    } else {
                        body = isP2PCall ? getString(R.string.msg_outgoing_call) : getString(R.string.in_conference);
                    }

                    // For P2P the title is the peer's name. In a group call it is the user's own
                    // display name from the native layer, shown with the in-conference big icon.
                    interlocutorName = isP2PCall
                            ? getConferenceManager().getInterlocutorName()
                            : App.getManagers().getAppLogic().getJniManager()
                            .GetDisplayName(MyProfile.getMyId());

                    bigIcon = isP2PCall
                            ? NotificationsStorage.getPeerNotifyBigIcon(interlocutorId)
                            : BitmapFactory.decodeResource(getResources(), getBigIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE));
                }

                final Intent notificationIntent = new Intent(App.getAppContext(),
                        App.getActivity(ActivitySwitcher.ActivityType.CALL));
                // If the call activity already exists, REORDER_TO_FRONT brings that instance to
                // the front instead of stacking a new one.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                // Removes the came-back notifications for both placed and received calls before
                // the call notification goes up.
                getNotificationsStorage().clearNotify(NotificationsStorage.NotifyType.PLACE_CALL_CAME_BACK);
                getNotificationsStorage().clearNotify(NotificationsStorage.NotifyType.RECEIVE_CALL_CAME_BACK);

                final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                // The request code comes from Numbers.generateRandom(1000, 1200). With
                // FLAG_UPDATE_CURRENT, a PendingIntent matching an existing one has its extras
                // replaced rather than being duplicated.
                builder.setSmallIcon(getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE))
                        .setLargeIcon(bigIcon)
                        .setContentTitle(interlocutorName)
                        .setContentText(body)
                        .setContentIntent(PendingIntent.getActivity(App.getAppContext(),
                                Numbers.generateRandom(1000, 1200),
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT));
                // Once the room exists, the notification is marked ongoing so the user cannot
                // swipe it away, and it carries the incoming-call actions.
                if (Call.STATE_CONFERENCE_ROOM_CREATED) {
                    builder.setOngoing(true);

                    NotifyHelper.getInstance().addActions(builder,
                            NotificationsStorage.getInstance().getActions(
                                    NotificationsStorage.NOTIFICATION_ACTION_TYPE_INCOMING_CALL,
                                    interlocutorId, 435,
                                    NotificationsStorage.NOTIFICATION_TYPE_INCOMING_CALL));
                } else {
                    builder.setOngoing(false);
                }

                if (isReceiveCall) {
                    NotifyHelper.getInstance().addActions(builder,
                            NotificationsStorage.getInstance().getActions(
                                    NotificationsStorage.NOTIFICATION_ACTION_TYPE_INCOMING_CALL,
                                    interlocutorId, 435,
                                    NotificationsStorage.NOTIFICATION_TYPE_INCOMING_CALL));
                }

                // When the room exists, the service leaves the foreground state and reposts the
                // notification under the same id with a delete intent. Before that point,
                // startForeground shows it and keeps the service in the foreground.
                if (Call.STATE_CONFERENCE_ROOM_CREATED) {
                    stopForeground(true);
                    builder.setDeleteIntent(getDeleteIntent());
                    mNotificationManager.notify(R.string.id_notification_app_state, builder.build());
                } else {
                    startForeground(R.string.id_notification_app_state, builder.build());
                }
            } else if (showStatusNotification && userIsOnline) {
                if (App.getConfig().isDebug) {
                    Log.i(TAG, "Send app status from service Is online " + userIsOnline);
                }

                updateRegularStateNotify(showStatusNotification, userIsOnline);


            } else {
                // If either flag is false this call posts nothing, and stopForeground(true) below
                // then removes any remaining foreground notification.
                updateRegularStateNotify(showStatusNotification, userIsOnline);

                if (appStateNotify != null) {
                    appStateNotify = null;
                }

                stopForeground(true);
            }

        } else if (action.equals(CustomIntent.ACTION_START_SERVICE_BACKGROUND)) {
            appStateNotify = null;
            stopForeground(true);
            // stopForeground only removes a notification shown through startForeground, so cancel
            // is needed for one posted with notify after the room was created.
            mNotificationManager.cancel(R.string.id_notification_app_state);
        }
    }

    /**
     * Only when both flags are true, posts the online-status notification that opens the contact
     * tabs and makes the service foreground with it. It always returns true, and neither caller
     * reads the result.
     */
    private boolean updateRegularStateNotify(final boolean showStatusNotification, final boolean userIsOnline) {
        if (showStatusNotification && userIsOnline) {

            final Intent notificationIntent = new Intent(App.getAppContext(),
                    App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
            // If the contact tabs activity is already in the task, CLEAR_TOP finishes the
            // activities above it instead of starting a new copy.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final String title = getString(R.string.app_name);
            final String body = getString(R.string.msg_profile_status_online);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(getIconId(StatusBarResources.StatusBarResource.ONLINE))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            getBigIconId(StatusBarResources.StatusBarResource.ONLINE)))
                    .setContentTitle(title)
                    .setContentText(body)
                    .setOngoing(false)
                    .setContentIntent(PendingIntent.getActivity(App.getAppContext(),
                            Numbers.generateRandom(1000, 1200),
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT))
                    .setShowWhen(false);

            NotifyHelper.getInstance().addActions(builder,
                    NotificationsStorage.getInstance().getActions(
                            NotificationsStorage.NOTIFICAITON_ACTION_APP_STATUS,
                            null, 435,
                            NotificationsStorage.NOTIFICATION_TYPE_APP_STATUS));

            // Uses the same id as the call notification, so it replaces any call notification
            // still showing.
            startForeground(R.string.id_notification_app_state, builder.build());
        }

        return true;
    }


    /**
     * Broadcasts AutoRunReceiver.ACTION_DELETE when the notification carrying it is removed. The
     * request code reuses the notification id, and FLAG_CANCEL_CURRENT cancels any earlier
     * matching PendingIntent before the new one is built.
     */
    private PendingIntent getDeleteIntent() {
        final Intent intent = new Intent(App.getAppContext(), AutoRunReceiver.class);
        intent.setAction(AutoRunReceiver.ACTION_DELETE);
        return PendingIntent.getBroadcast(App.getAppContext(), R.string.id_notification_app_state, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
