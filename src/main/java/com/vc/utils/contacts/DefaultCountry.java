package com.vc.utils.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.vc.app.App;

import java.util.Locale;

/** The user's country, for reading phone numbers. */
public final class DefaultCountry {
    private DefaultCountry() {
    }

    /** The SIM's or network's country code, else the locale's (upper case, e.g. "IR"). */
    public static String getUserCountry() {
        TelephonyManager telephony = (TelephonyManager) App.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = telephony == null ? null : telephony.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return country.toUpperCase(Locale.ROOT);
    }
}
