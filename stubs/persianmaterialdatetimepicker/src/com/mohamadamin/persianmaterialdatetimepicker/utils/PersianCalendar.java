// Stand-in for PersianMaterialDateTimePicker (com.mohamadamin:persianmaterialdatetimepicker), which
// the Maven registry does not serve.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A GregorianCalendar that also reads and writes its date in the Persian (Solar Hijri) calendar.
 * Persian months are 0-based here (0 = Farvardin), like Calendar.MONTH. Leap years follow the
 * 33-year rule (year mod 33 in 1, 5, 9, 13, 17, 22, 26, 30), which matches the official calendar
 * for the years this app shows (about 1343 to 1472).
 */
public class PersianCalendar extends GregorianCalendar {
    private static final long serialVersionUID = 1L;

    /** Day number (days since 1970-01-01) of 1 Farvardin 1400, which was 21 March 2021. */
    private static final long FARVARDIN_1_1400 = 18707;

    /** Now. */
    public PersianCalendar() {
        super();
    }

    /** Midnight of the given Persian date (month 0-based), in the default time zone. */
    public PersianCalendar(int persianYear, int persianMonth, int persianDay) {
        super();
        clear();
        setPersianDate(persianYear, persianMonth, persianDay);
    }

    public int getPersianYear() {
        return toPersian(epochDay())[0];
    }

    /** 0 = Farvardin ... 11 = Esfand. */
    public int getPersianMonth() {
        return toPersian(epochDay())[1] - 1;
    }

    public int getPersianDay() {
        return toPersian(epochDay())[2];
    }

    /** Moves to the given Persian date (month 0-based), keeping the time of day. */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        long day = toEpochDay(persianYear, persianMonth + 1, persianDay);
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.setTimeInMillis(day * 86_400_000L);
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    /**
     * Adds to a Persian field. YEAR and MONTH count in Persian years and months and keep the day,
     * cut to the length of the new month (31 Shahrivar plus one month is 30 Mehr); other fields
     * are added as Calendar.add does.
     */
    public void addPersianDate(int field, int amount) {
        if (field != YEAR && field != MONTH) {
            add(field, amount);
            return;
        }
        int[] date = toPersian(epochDay());
        int months = date[0] * 12 + (date[1] - 1) + (field == YEAR ? amount * 12 : amount);
        int year = Math.floorDiv(months, 12);
        int month = Math.floorMod(months, 12) + 1;
        setPersianDate(year, month - 1, Math.min(date[2], monthLength(year, month)));
    }

    // ---- Persian date arithmetic on day numbers (days since 1970-01-01) ----

    private long epochDay() {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(get(YEAR), get(MONTH), get(DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), 86_400_000L);
    }

    private static boolean isPersianLeapYear(int year) {
        switch (Math.floorMod(year, 33)) {
            case 1: case 5: case 9: case 13: case 17: case 22: case 26: case 30:
                return true;
            default:
                return false;
        }
    }

    /** Month 1-based. */
    private static int monthLength(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        return isPersianLeapYear(year) ? 30 : 29;
    }

    private static int yearLength(int year) {
        return isPersianLeapYear(year) ? 366 : 365;
    }

    /** Month 1-based. */
    private static long toEpochDay(int year, int month, int day) {
        long start = FARVARDIN_1_1400;
        for (int y = 1400; y < year; y++) {
            start += yearLength(y);
        }
        for (int y = 1399; y >= year; y--) {
            start -= yearLength(y);
        }
        int dayOfYear = month <= 7 ? (month - 1) * 31 : 6 * 31 + (month - 7) * 30;
        return start + dayOfYear + day - 1;
    }

    /** {year, month (1-based), day}. */
    private static int[] toPersian(long epochDay) {
        int year = 1400;
        long start = FARVARDIN_1_1400;
        while (epochDay < start) {
            year--;
            start -= yearLength(year);
        }
        while (epochDay >= start + yearLength(year)) {
            start += yearLength(year);
            year++;
        }
        int dayOfYear = (int) (epochDay - start);
        if (dayOfYear < 186) {
            return new int[] {year, dayOfYear / 31 + 1, dayOfYear % 31 + 1};
        }
        dayOfYear -= 186;
        return new int[] {year, dayOfYear / 30 + 7, dayOfYear % 30 + 1};
    }
}
