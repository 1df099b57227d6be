package com.vc.utils.convertvalues;

import android.text.format.DateFormat;

import com.vc.app.App;

import java.util.Date;

/** Dates as the user's settings write them. */
public final class DateTimeHelper {
    private DateTimeHelper() {
    }

    /** Now, as date and time in the user's format. */
    public static String getDateTimeInPreferredFormat() {
        Date now = new Date();
        return DateFormat.getDateFormat(App.getAppContext()).format(now) + " "
                + DateFormat.getTimeFormat(App.getAppContext()).format(now);
    }
}
