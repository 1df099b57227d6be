/*
 * Builds Android notifications from a long list of display options and posts them through the
 * system NotificationManager, using one lazily created instance. A caller picks a
 * createNotification overload, which fills in a generated id and a null sound URI where they are
 * not given, and passes everything to getPreparedBuilder to assemble a NotificationCompat.Builder.
 * The built Notification is wrapped with its id in a NotifyEventHolder. Nothing appears until that
 * holder is passed to notify, and cancelNotification removes a notification by id. Generated ids
 * come from a shared atomic counter that skips a small reserved set.
 */
package com.vc.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.vc.app.App;
import com.vc.utils.convertvalues.Numbers;
import com.vc.videochat.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.app.NotificationCompat;

public class NotifyHelper {
    @SuppressWarnings("unused")
    private static final String TAG = "NotifyHelper";

    private final RemoteViews contentView;
    /**
     * Counter behind generateNotificationId; it starts at 0, so the first id tried is 1.
     */
    private final AtomicInteger lastUniqueId;
    /**
     * Incremented once per delete intent, so each delete intent gets its own PendingIntent request
     * code, starting at 1.
     */
    private final AtomicInteger deleteRequestCode = new AtomicInteger(0);

    /**
     * Values generateNotificationId must skip; it holds the two resource integers added in the
     * constructor, so a generated id never equals either of them.
     */
    private Set<Integer> forbiddenIdSet;

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call; that also runs the constructor's cancelAll.
         */
        public static final NotifyHelper HOLDER_INSTANCE = new NotifyHelper();

        private SingletonHolder() {}
    }

    public static NotifyHelper getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    private NotifyHelper() {
        contentView = new RemoteViews(App.getAppContext().getPackageName(), R.layout.tc_notification_template_base);
        lastUniqueId = new AtomicInteger(0);

        forbiddenIdSet = new HashSet<>();
        forbiddenIdSet.add(R.string.id_notification_app_state);
        forbiddenIdSet.add(R.string.id_notification_autologin_failed);

        // remove all notifications currently shown by the app
        try {
            // A failure here is only printed, so creating the singleton does not throw from this
            // step.
            getNm().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NotificationManager getNm() {
        return (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Assembles a builder but neither builds nor posts it. The parameter id here is the count n
     * passed in by createNotification, not the notification id; it feeds setNumber and the
     * big-text check. Actions are appended after the base fields are set.
     */
    private NotificationCompat.Builder getPreparedBuilder(Intent intent, Intent service, int smallIconID, int bigIconID,
                                     Bitmap mBigIconBitmap, String title, String message,
                                     String ticker, boolean aoDismess, boolean sound,
                                     boolean vibrate, Uri audioUri, int lightColor, int id,
                                     String groupSummary, List<String> extended,
                                     List<NotificationCompat.Action> actions, int NOTIFICATION_PRIORITY) {

        // If the target activity already exists in the task, a tap brings that instance to the
        // front instead of starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The request code comes from Numbers.generateRandom(1000, 1200). With
        // FLAG_UPDATE_CURRENT, two notifications with matching intents that draw the same code
        // share one PendingIntent, and the later extras replace the earlier ones.
        final PendingIntent pintent = PendingIntent.getActivity(App.getAppContext(),
                Numbers.generateRandom(1000, 1200), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A count of 1 is stored as 0, so a single event passes 0 to setNumber. A count of 0 also
        // stays 0, and only a count of 2 or more can reach the big-text branch below.
        if (id == 1)
            id = 0;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getAppContext())
                .setSmallIcon(smallIconID)
                .setAutoCancel(aoDismess)
                .setTicker(title)
                .setContentTitle(message)
                .setContentText(ticker)
                .setNumber(id)
                .setContentIntent(pintent)
                .setPriority(NOTIFICATION_PRIORITY);

        addActions(builder, actions);

        if (service != null) {
            // Each delete intent gets its own request code, so equal service intents with different
            // extras stay separate PendingIntents.
            PendingIntent pendingIntent = PendingIntent.getService(App.getAppContext(),
                    deleteRequestCode.incrementAndGet(), service, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(pendingIntent);
        }

        // Max priority gets an explicit empty vibration pattern; the defaults applied further down
        // may still add DEFAULT_VIBRATE when vibrate is true.
        if (NOTIFICATION_PRIORITY == Notification.PRIORITY_MAX) {
            builder.setVibrate(new long[0]);
        }

        // A supplied bitmap takes precedence over bigIconID. A resource id of 0, or one that does
        // not decode to a bitmap, leaves no large icon.
        if (mBigIconBitmap == null) {
            if (bigIconID != 0) {
                Bitmap largeIcon = BitmapFactory.decodeResource(App.getAppContext().getResources(), bigIconID);
                if (largeIcon != null)
                    builder.setLargeIcon(largeIcon);
            }
        } else {
            builder.setLargeIcon(mBigIconBitmap);
        }

        // A custom sound is used only when sound is requested and a URI is given; with sound but
        // no URI, the system default sound is chosen below instead.
        if (audioUri != null && sound) {
            builder.setSound(audioUri);
        }

        // Example: sound true, audioUri null, vibrate true and lightColor 0 give DEFAULT_SOUND |
        // DEFAULT_VIBRATE | DEFAULT_LIGHTS. A URI with lightColor 0xFF00FF00 gives only
        // DEFAULT_VIBRATE, plus the custom sound and custom lights.
        int defaults = 0;

        if (audioUri == null && sound) {
            defaults = Notification.DEFAULT_SOUND;
        }

        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        if (lightColor == 0) {
            defaults |= Notification.DEFAULT_LIGHTS;
        } else {
            // A custom light colour blinks 200 ms on and 300 ms off.
            builder.setLights(lightColor, 200, 300);
        }

        builder.setDefaults(defaults);

        // Expanded text appears only when the count is above 1. With n of 3 and lines a, b, c, the
        // big text is each line followed by a newline, titled with groupSummary or, when that is
        // null, with message.
        if (extended != null && id > 1) {
            String title_final = groupSummary != null ? groupSummary : message;

            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(title_final);
            style.setSummaryText("");

            StringBuilder extBuilder = new StringBuilder();
            for (String line : extended) {
                extBuilder.append(line).append("\n");
            }

            style.bigText(extBuilder);
            builder.setStyle(style);

        }
        return builder;
    }

    /**
     * A null or empty list adds nothing; otherwise each entry is added once in list order, so
     * duplicate entries become duplicate actions.
     */
    public void addActions(NotificationCompat.Builder builder, List<NotificationCompat.Action> nActionsArray) {
        if (nActionsArray != null && nActionsArray.size() > 0) {
            for (NotificationCompat.Action action : nActionsArray) {
                builder.addAction(action);
            }
        }
    }

    /**
     * Removes the notification shown under this id, whether the id came from
     * generateNotificationId or from the caller.
     */
    public void cancelNotification(int id) {
        getNm().cancel(id);
    }

    /**
     * Uses no custom sound URI and a freshly generated id; the result must still go through notify
     * to appear.
     */
    public NotifyEventHolder createNotification(Intent intent, Intent service, int smallIconID, int bigIconID,
                                                Bitmap mBigIconBitmap, String title, String message, String ticker,
                                                boolean aoDismess, boolean sound, boolean vibrate, int lightColor,
                                                int id, String groupSummary, List<String> extended,
                                                List<NotificationCompat.Action> actions, int NOTIFICATION_PRIORITY) {
        return createNotification(intent, service, smallIconID, bigIconID, mBigIconBitmap, title, message, ticker,
                aoDismess, sound, vibrate, null, lightColor,
                id, groupSummary, extended,
                actions, NOTIFICATION_PRIORITY);
    }

    /**
     * The increment is atomic, and the loop steps past forbidden values: with the counter at 4 and
     * 5 in forbiddenIdSet, the next call returns 6. After Integer.MAX_VALUE the counter wraps to
     * negative values.
     */
    public int generateNotificationId() {
        int newId;
        do {
            newId = lastUniqueId.incrementAndGet();
        } while (forbiddenIdSet.contains(newId));
        return newId;
    }

    /**
     * Posts, or replaces, the notification under event.id. A failure from the manager is printed,
     * and the same event is returned either way, so callers can keep it for cancelNotification.
     */
    public NotifyEventHolder notify(NotifyEventHolder event) {
        try {
            getNm().notify(event.id, event.notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    /**
     * Pairs a built notification with the id it is posted under. number and tag are caller-side
     * state, and number starts at 1 whatever count was used when building.
     */
    public static class NotifyEventHolder {
        public final int id;
        public final Notification notification;
        private int number;
        private Object mTag;

        public NotifyEventHolder(int id, Notification notification) {
            super();
            this.id = id;
            this.notification = notification;
            number = 1;
        }

        @Override
        public String toString() {
            return "NotificationEvent: ID-" + id + " Number-" + number;
        }

        public int getNumber() {
            return number;
        }

        public void updateNumber(int n) {
            number = n;
        }

        public Object getTag() {
            return mTag;
        }

        public void setTag(Object mTag) {
            this.mTag = mTag;
        }
    }

    /**
     * Mutable set of notification settings; most fields have only setters, and getters exist just
     * for id, message, ticker and title.
     */
    public static class Options {
        private int smallIcon;
        private int bigIcon;
        private Bitmap bigIconBitmap;
        private String title;
        private String message;
        private String ticker;
        private boolean showRightIcon;
        private boolean showChronometer;
        private long chronometerTime;
        private String chronometerFormat;
        private boolean noClear;
        private Notification.Action action;
        private boolean sound;
        private boolean vibrate;
        private Intent intent;
        private int id;
        private int lightColor;


        /**
         * The two setBigIcon overloads write separate fields, so setting one leaves the other
         * unchanged.
         */
        public void setBigIcon(int icon) {
            bigIcon = icon;
        }

        public void setBigIcon(Bitmap icon) {
            bigIconBitmap = icon;
        }

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getTicker() {
            return ticker;
        }

        public String getTitle() {
            return title;
        }

        public void setAction(Notification.Action action) {
            this.action = action;
        }

        public void setChronometerFormat(String chronometerFormat) {
            this.chronometerFormat = chronometerFormat;
        }

        public void setChronometerTime(long chronometerTime) {
            this.chronometerTime = chronometerTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        public void setLightColor(int lightColor) {
            this.lightColor = lightColor;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNoClear(boolean noClear) {
            this.noClear = noClear;
        }

        public void setShowChronometer(boolean showChronometer) {
            this.showChronometer = showChronometer;
        }

        public void setShowRightIcon(boolean showRightIcon) {
            this.showRightIcon = showRightIcon;
        }

        public void setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public void setTicker(String ticker) {
            this.ticker = ticker;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }
    }

    /**
     * The caller chooses the id and no custom sound URI is used; n is the displayed count,
     * separate from id.
     */
    public NotifyEventHolder createNotification(int id, Intent intent, Intent service, int smallIconID, int bigIconID, Bitmap mBigIconBitmap, String title,
                                                String message, String ticker, boolean aoDismess, boolean sound, boolean vibrate, int lightColor, int n, String groupSummary,
                                                List<String> extended, List<NotificationCompat.Action> actions, int NOTIFICATION_PRIORITY) {

        return createNotification(id, intent, service, smallIconID, bigIconID, mBigIconBitmap, title, message, ticker, aoDismess, sound,
                vibrate, null, lightColor, n, groupSummary, extended, actions, NOTIFICATION_PRIORITY);
    }

    /**
     * The id is generated before delegating, so every call uses up one counter value even if the
     * notification is never posted.
     */
    public NotifyEventHolder createNotification(Intent intent, Intent service, int smallIconID, int bigIconID, Bitmap mBigIconBitmap, String title,
                                                String message, String ticker, boolean aoDismess, boolean sound, boolean vibrate,
                                                Uri audioUri, int lightColor, int n, String groupSummary,
                                                List<String> extended, List<NotificationCompat.Action> actions, int NOTIFICATION_PRIORITY) {

        return createNotification(generateNotificationId(), intent, service, smallIconID, bigIconID, mBigIconBitmap, title, message, ticker, aoDismess,
                sound, vibrate, audioUri, lightColor, n, groupSummary, extended, actions, NOTIFICATION_PRIORITY);
    }

    /**
     * Every overload ends here. The builder is built at once, the holder keeps the caller's id,
     * and n reaches only setNumber and the big-text check.
     */
    public NotifyEventHolder createNotification(int id, Intent intent, Intent service, int smallIconID, int bigIconID, Bitmap mBigIconBitmap,
                                                String title, String message, String ticker, boolean aoDismess,
                                                boolean sound, boolean vibrate, Uri audioUri, int lightColor, int n, String groupSummary,
                                                List<String> extended, List<NotificationCompat.Action> actions, int NOTIFICATION_PRIORITY) {
        NotifyEventHolder event;
        NotificationCompat.Builder builderParams = getPreparedBuilder(intent, service, smallIconID, bigIconID, mBigIconBitmap, title,
                message, ticker, aoDismess, sound, vibrate, audioUri, lightColor, n, groupSummary, extended, actions, NOTIFICATION_PRIORITY);
        Notification notification = builderParams.build();
        event = new NotifyEventHolder(id, notification);
        return event;
    }
}
