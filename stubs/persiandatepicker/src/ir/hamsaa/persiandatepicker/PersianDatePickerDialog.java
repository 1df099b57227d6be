// Stand-in for Persian-Date-Picker-Dialog (com.github.aliab:Persian-Date-Picker-Dialog), which the
// Maven registry does not serve.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A Persian date picker built with setters and opened by show(): year, month and day wheels, a
 * title showing the chosen date, and OK and Cancel buttons. Months are 1-based (1 = Farvardin).
 */
public class PersianDatePickerDialog {
    public static final int THIS_YEAR = -1;
    public static final int THIS_MONTH = -2;
    public static final int THIS_DAY = -3;

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Saturday first. */
    private static final String[] WEEKDAY_NAMES = {
            "شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};

    /** Day number (days since 1970-01-01) of 1 Farvardin 1400, which was 21 March 2021. */
    private static final long FARVARDIN_1_1400 = 18707;

    private final Context context;
    private int minYear = 1300;
    private int maxYear = THIS_YEAR;
    private int initYear = THIS_YEAR;
    private int initMonth = THIS_MONTH;
    private int initDay = THIS_DAY;
    private Typeface typeface;
    private int titleType = 1;
    private boolean showInBottomSheet;
    private PersianPickerListener listener;

    private int year;
    private int month;
    private int day;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView titleView;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    /** The first year offered; THIS_YEAR for the current year. */
    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    /** The last year offered; THIS_YEAR (the default) for the current year. */
    public PersianDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    /** The date selected on opening; THIS_YEAR, THIS_MONTH and THIS_DAY stand for today's parts. */
    public PersianDatePickerDialog setInitDate(int year, int month, int day) {
        this.initYear = year;
        this.initMonth = month;
        this.initDay = day;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * What the title shows: 0 no title, 1 (the default) weekday, day, month name and year, any
     * other value day, month name and year.
     */
    public PersianDatePickerDialog setTitleType(int titleType) {
        this.titleType = titleType;
        return this;
    }

    /** Opens as a bottom sheet (needs a Material Components theme) instead of a dialog. */
    public PersianDatePickerDialog setShowInBottomSheet(boolean showInBottomSheet) {
        this.showInBottomSheet = showInBottomSheet;
        return this;
    }

    public PersianDatePickerDialog setListener(PersianPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int[] today = toPersian(todayEpochDay());
        int low = minYear == THIS_YEAR ? today[0] : minYear;
        int high = maxYear == THIS_YEAR ? today[0] : maxYear;
        if (high < low) {
            high = low;
        }
        year = clamp(initYear == THIS_YEAR ? today[0] : initYear, low, high);
        month = clamp(initMonth == THIS_MONTH ? today[1] : initMonth, 1, 12);
        day = clamp(initDay == THIS_DAY ? today[2] : initDay, 1, monthLength(year, month));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        if (titleType != 0) {
            content.addView(titleView);
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        dayPicker = new NumberPicker(context);
        yearPicker.setMinValue(low);
        yearPicker.setMaxValue(high);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        for (NumberPicker picker : new NumberPicker[] {yearPicker, monthPicker, dayPicker}) {
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> onWheelChanged());
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button ok = new Button(context);
        // These labels are fixed; the library lets the button texts be set, which this stub offers
        // no setter for.
        ok.setText("تأیید");
        Button cancel = new Button(context);
        cancel.setText("انصراف");
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);

        if (typeface != null) {
            titleView.setTypeface(typeface);
            ok.setTypeface(typeface);
            cancel.setTypeface(typeface);
        }
        showSelection();

        Dialog dialog;
        if (showInBottomSheet) {
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(content);
        } else {
            dialog = new AlertDialog.Builder(context).setView(content).create();
        }
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDateSelected(new PickedDate(year, month, day));
            }
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void onWheelChanged() {
        year = yearPicker.getValue();
        month = monthPicker.getValue();
        day = Math.min(dayPicker.getValue(), monthLength(year, month));
        showSelection();
    }

    private void showSelection() {
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(monthLength(year, month));
        dayPicker.setValue(day);
        String date = day + " " + MONTH_NAMES[month - 1] + " " + year;
        if (titleType == 1) {
            int weekday = (int) Math.floorMod(toEpochDay(year, month, day) + 5, 7L);
            date = WEEKDAY_NAMES[weekday] + " " + date;
        }
        titleView.setText(date);
    }

    private static final class PickedDate implements PersianPickerDate {
        private final int year;
        private final int month;
        private final int day;

        PickedDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public int getPersianYear() {
            return year;
        }

        @Override
        public int getPersianMonth() {
            return month;
        }

        @Override
        public int getPersianDay() {
            return day;
        }

        @Override
        public String toString() {
            return String.format("%04d/%02d/%02d", year, month, day);
        }
    }

    // ---- Persian calendar arithmetic; leap years by the 33-year rule, right for about 1343 to 1472 ----

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    private static boolean isLeapYear(int year) {
        int r = Math.floorMod(year, 33);
        return r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
    }

    private static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month <= 11 ? 30 : isLeapYear(year) ? 30 : 29;
    }

    private static int yearLength(int year) {
        return isLeapYear(year) ? 366 : 365;
    }

    private static long todayEpochDay() {
        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(now.get(GregorianCalendar.YEAR), now.get(GregorianCalendar.MONTH), now.get(GregorianCalendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), 86_400_000L);
    }

    private static long toEpochDay(int year, int month, int day) {
        long start = FARVARDIN_1_1400;
        for (int y = 1400; y < year; y++) {
            start += yearLength(y);
        }
        for (int y = 1399; y >= year; y--) {
            start -= yearLength(y);
        }
        return start + (month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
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
        return dayOfYear < 186
                ? new int[] {year, dayOfYear / 31 + 1, dayOfYear % 31 + 1}
                : new int[] {year, (dayOfYear - 186) / 30 + 7, (dayOfYear - 186) % 30 + 1};
    }
}
