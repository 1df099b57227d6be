/*
 * Collects contact status changes keyed by peer id and delivers them in batches over EventBus
 * after a short delay, using one shared instance. While subscribed, put records a status and
 * schedules updateData on a single-thread executor 2000 ms later, unless a run is already pending.
 * updateData swaps out the collected map under mLock and then either posts the changed statuses or
 * reloads the whole contact list. The run ends by posting EventScheduledFutureCompleted, which
 * this instance receives on the main thread to clear the pending-task reference, so the next put
 * can schedule again.
 */
package com.vc.model;

import android.util.Log;

import com.vc.data.contacts.MyProfile;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.intent.EventPeerListUpdated;
import com.vc.intent.EventScheduledFutureCompleted;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

public class OnStatusChangeSubscription {
    private static final String TAG = "OnStatusChangeSubscription";

    /**
     * A batch larger than this triggers a full contact reload instead of per-status updates,
     * unless partial updates are forced.
     */
    private static final int STATUSES_MAX_CAPACITY = 10;
    private static final int POSTPONED_TASK_DELAY = 2000;
    private static boolean printLogs;

    private AtomicReference<HashMap<String, Integer>> mStatusesForUpdate;
    private final Object mLock = new Object();

    private AtomicBoolean mSubscribed;

    private ScheduledExecutorService mExecutor;
    private AtomicReference<ScheduledFuture> mScheduledFuture;
    private Runnable mPostponedTask;


    /**
     * Static, so once forcePartialUpdate sets it, every batch goes out as statuses and put drops
     * peers for which isInAb is false, until abandonFromPartialUpdate clears it.
     */
    private static AtomicBoolean sPreferPartialUpdate = new AtomicBoolean(false);

    private OnStatusChangeSubscription() {
        mStatusesForUpdate = new AtomicReference<>(new HashMap<String, Integer>());
        mSubscribed = new AtomicBoolean(false);

        mExecutor = Executors.newScheduledThreadPool(1);
        mScheduledFuture = new AtomicReference<>(null);

        mPostponedTask = (() -> updateData());
    }

    private static void analyze(HashMap<String, Integer> updates) {
        if (updates == null) {
            log("updates is NULL");
            return;
        }

        int numberOfUpdates = updates.size();
        log("updates size = " + numberOfUpdates);

        if (numberOfUpdates == 0) return;

        // Example: 12 distinct peers in one batch cause a full reload. Twelve puts for only 3
        // peers collapse to 3 entries, since later statuses overwrite earlier ones, and go out as
        // statuses.
        if (sPreferPartialUpdate.get() || numberOfUpdates <= STATUSES_MAX_CAPACITY) updateStatuses(updates);
        else updateAllContacts();
    }

    private void cancelPostponedTask() {
        if (mScheduledFuture.get() == null) {
            log("scheduled future is NULL");
            return;
        }

        log("cancelling postponed task");

        // cancel(true) may interrupt a run already in progress; the reference is then cleared so a
        // later put can schedule afresh.
        mScheduledFuture.get().cancel(true);
        resetReferenceOfTheScheduledFuture();
    }

    public static OnStatusChangeSubscription getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static boolean isAcceptable(String peerId) {
        return MyProfile.getContacts().isInAb(peerId);
    }

    private boolean isPreferedPartialUpdate() {
        return sPreferPartialUpdate.get();
    }

    private static void log(String msg) {
        // Writes only when printLogs is true; it defaults to false.
        if (printLogs)
            Log.i(TAG, msg);
    }

    private void performContactsSyncIfNeed() {
        // Statuses gathered while unsubscribed stay in the map; this sends them at once after
        // subscribing.
        if (mStatusesForUpdate.get() != null && !mStatusesForUpdate.get().isEmpty()) {
            log("performing contacts sync after subscribing");
            scheduleTask(0);
        }
    }

    private void prepareMainMap() {
        mStatusesForUpdate.set(new HashMap<String, Integer>());
    }

    private void resetReferenceOfTheScheduledFuture() {
        mScheduledFuture.set(null);
    }

    private void scheduleTask(int delay) {
        log("postpone update data task");
        mScheduledFuture.set(mExecutor.schedule(mPostponedTask, delay, TimeUnit.MILLISECONDS));
    }

    private static void updateAllContacts() {
        log("updating all contacts");
        EventPeerListUpdated event = new EventPeerListUpdated(null);
        MyProfile.getContacts().fillContactsList();
        EventBus.getDefault().post(event);
    }

    private void updateData() {
        // Also reached directly from forcePartialUpdate, on the caller's thread.
        if (!mSubscribed.get() || mStatusesForUpdate.get() == null) {
            log("Subscription is cancelled or StatusesForUpdate = null, can't getInstance task execution");
            return;
        }

        synchronized (mLock) {
            // Copying and then replacing under the lock means puts that arrive during analysis go
            // into the fresh map and wait for the next run.
            HashMap<String, Integer> updates = new HashMap<>(mStatusesForUpdate.get());

            prepareMainMap();

            analyze(updates);

            EventBus.getDefault().post(new EventScheduledFutureCompleted());
        }
    }

    private static void updateStatuses(HashMap<String, Integer> updates) {
        log("updating appropriate statuses");
        EventBus.getDefault().post(new EventEndStatusUpdate(updates));
    }

    private boolean wasTaskPostponed() {
        return mScheduledFuture.get() != null;
    }

    public void abandonFromPartialUpdate() {
        log("partial update abandoned");
        sPreferPartialUpdate.set(false);
    }

    public void forceAllContactsUpdate() {
        if (isPreferedPartialUpdate()) {
            log("prefered partial update, all contacts update is unavailable");
            return;
        }

        synchronized (mLock) {
            if (wasTaskPostponed())
                cancelPostponedTask();

            // Queued statuses are discarded because the full reload covers them.
            prepareMainMap();
            updateAllContacts();
        }
    }

    public void forcePartialUpdate() {
        log("forced partial update");
        sPreferPartialUpdate.set(true);
        updateData();
    }

    /**
     * Called by EventBus on the main thread while registered; clearing the reference lets put
     * schedule again.
     */
    public void onEventMainThread(EventScheduledFutureCompleted event) {
        resetReferenceOfTheScheduledFuture();
    }

    public void put(String peerId, Integer status) {
        if (isPreferedPartialUpdate() && !isAcceptable(peerId)) {
            log("contact is not acceptable");
            return;
        }

        synchronized (mLock) {
            if (mStatusesForUpdate.get() == null)
                prepareMainMap();

            mStatusesForUpdate.get().put(peerId, status);
        }

        // Only one run is pending at a time, so further puts within the delay just add to the map.
        if (mSubscribed.get() && !wasTaskPostponed())
            scheduleTask(POSTPONED_TASK_DELAY);
    }

    public void subscribe() {
        mSubscribed.set(true);
        EventBus.getDefault().register(this);

        log("subscribed");
        performContactsSyncIfNeed();
    }

    public void unsubscribe() {
        // Collected statuses are kept, to be sent by the next subscribe.
        if (wasTaskPostponed())
            cancelPostponedTask();

        mSubscribed.set(false);
        EventBus.getDefault().unregister(this);

        log("unsubscribe");
    }

    public static class SingletonHolder {
        public static final OnStatusChangeSubscription INSTANCE = new OnStatusChangeSubscription();

        private SingletonHolder() {}
    }
}
