package com.vc.hwlib.audio.ringtone.util;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.vc.app.App;

/** The system ringtone at a melody's path (a content URI). */
public final class RingtoneMapper {
    private RingtoneMapper() {
    }

    public static Ringtone map(String melodyPath) {
        return RingtoneManager.getRingtone(App.getAppContext(), Uri.parse(melodyPath));
    }
}
