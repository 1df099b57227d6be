/*
 * Lists the device's ringtone and notification sounds, each as a sorted map from title to playable
 * location. Each provide method creates its LiveData on the first call and queries RingtoneManager
 * once on a background executor. Its value is null until that query posts the map, and later calls
 * return the same LiveData without querying again. A single instance is shared through a holder
 * class.
 */
package com.vc.hwlib.audio.ringtone.impl;

import android.database.Cursor;
import android.media.RingtoneManager;

import androidx.lifecycle.LiveData;

import com.vc.app.App;
import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneProvider;
import com.vc.utils.ConcurrencyUtils;

import java.util.Map;
import java.util.TreeMap;

import androidx.lifecycle.MutableLiveData;

public class AppRingtoneProvider implements IRingtoneProvider {

    public static AppRingtoneProvider getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The JVM builds INSTANCE only when Holder is first used, so the instance is created lazily.
     */
    public static class Holder {

        static final AppRingtoneProvider INSTANCE = new AppRingtoneProvider();

    }

    private MutableLiveData defaultMelodies;
    private MutableLiveData defaultNotificationSounds;

    private AppRingtoneProvider() {

    }

    /**
     * setType must come before getCursor, as the cursor lists only the chosen type.
     */
    private Map<String, String> obtain(RingtoneManager ringtoneManager, int type) {
        ringtoneManager.setType(type);
        Cursor cursor = ringtoneManager.getCursor();
        // TreeMap orders by title, so a caller's index stays stable; a repeated title keeps only
        // the last location read.
        Map<String, String> ringtones = new TreeMap<>();
        while (cursor.moveToNext()) {
            // The value is the URI column text, a slash, then the ID column text.
            ringtones.put(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX), cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX));
        }
        cursor.close();
        return ringtones;
    }

    private void obtainDefaultMelodies(RingtoneManager ringtoneManager) {
        Map<String, String> ringtones = obtain(ringtoneManager, RingtoneManager.TYPE_RINGTONE);
        // postValue is used because this runs off the main thread.
        defaultMelodies.postValue(ringtones);
    }

    private void obtainDefaultNotificationSounds(RingtoneManager ringtoneManager) {
        Map<String, String> ringtones = obtain(ringtoneManager, RingtoneManager.TYPE_NOTIFICATION);
        defaultNotificationSounds.postValue(ringtones);
    }

    @Override
    public LiveData provideDefaultMelodies() {
        if (this.defaultMelodies == null) {
            this.defaultMelodies = new MutableLiveData();
            ConcurrencyUtils.provideExecutor().execute(() -> obtainDefaultMelodies(new RingtoneManager(App.getAppContext())));
        }

        return this.defaultMelodies;
    }

    @Override
    public LiveData provideDefaultNotificationSounds() {
        if (this.defaultNotificationSounds == null) {
            this.defaultNotificationSounds = new MutableLiveData();
            ConcurrencyUtils.provideExecutor().execute(() -> obtainDefaultNotificationSounds(new RingtoneManager(App.getAppContext())));
        }

        return defaultNotificationSounds;
    }

}
