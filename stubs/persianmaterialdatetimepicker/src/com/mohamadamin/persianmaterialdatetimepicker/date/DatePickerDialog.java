// Stand-in for PersianMaterialDateTimePicker (com.mohamadamin:persianmaterialdatetimepicker), which
// the Maven registry does not serve.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.Arrays;

/**
 * A Persian date picker: year, month and day wheels with OK and Cancel. Months are 0-based in
 * newInstance and in the callback (0 = Farvardin). The choice is held to the year range and to
 * the min and max dates.
 */
public class DatePickerDialog extends DialogFragment {
    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;
    private int minYear = 1350;
    private int maxYear = 1450;
    private int[] minDate;
    private int[] maxDate;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int startYear, int endYear) {
        if (endYear < startYear) {
            throw new IllegalArgumentException("Year end must be larger than or equal to year start");
        }
        minYear = startYear;
        maxYear = endYear;
    }

    /** The earliest date that can be picked; null for none. */
    public void setMinDate(PersianCalendar calendar) {
        minDate = calendar == null ? null
                : new int[] {calendar.getPersianYear(), calendar.getPersianMonth(), calendar.getPersianDay()};
    }

    /** The latest date that can be picked; null for none. */
    public void setMaxDate(PersianCalendar calendar) {
        maxDate = calendar == null ? null
                : new int[] {calendar.getPersianYear(), calendar.getPersianMonth(), calendar.getPersianDay()};
    }

    /**
     * The library's dialog shows a month calendar grid with a year list, but this stub builds
     * three NumberPicker wheels for year, month and day, and refresh resets their ranges after
     * every change.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = new NumberPicker(requireContext());
        monthPicker = new NumberPicker(requireContext());
        dayPicker = new NumberPicker(requireContext());
        for (NumberPicker picker : new NumberPicker[] {yearPicker, monthPicker, dayPicker}) {
            picker.setWrapSelectorWheel(false);
            picker.setOnValueChangedListener((p, oldValue, newValue) -> readAndRefresh());
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
        return new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton("تأیید", (d, which) -> {
                    readAndRefresh();
                    if (callBack != null) {
                        callBack.onDateSet(this, year, month, day);
                    }
                })
                .setNegativeButton("انصراف", null)
                .create();
    }

    private void readAndRefresh() {
        year = yearPicker.getValue();
        month = monthPicker.getValue();
        day = dayPicker.getValue();
        refresh();
    }

    /** Clamps the selection to the allowed dates and sets each wheel's range from it. */
    private void refresh() {
        int lowYear = Math.max(minYear, minDate == null ? Integer.MIN_VALUE : minDate[0]);
        int highYear = Math.min(maxYear, maxDate == null ? Integer.MAX_VALUE : maxDate[0]);
        if (highYear < lowYear) {
            highYear = lowYear;
        }
        year = clamp(year, lowYear, highYear);
        int lowMonth = minDate != null && year == minDate[0] ? minDate[1] : 0;
        int highMonth = maxDate != null && year == maxDate[0] ? maxDate[1] : 11;
        month = clamp(month, lowMonth, Math.max(lowMonth, highMonth));
        int lowDay = minDate != null && year == minDate[0] && month == minDate[1] ? minDate[2] : 1;
        int highDay = maxDate != null && year == maxDate[0] && month == maxDate[1]
                ? maxDate[2] : monthLength(year, month + 1);
        day = clamp(day, lowDay, Math.max(lowDay, highDay));

        setRange(yearPicker, lowYear, highYear, year, null);
        setRange(monthPicker, lowMonth, Math.max(lowMonth, highMonth), month,
                Arrays.copyOfRange(MONTH_NAMES, lowMonth, Math.max(lowMonth, highMonth) + 1));
        setRange(dayPicker, lowDay, Math.max(lowDay, highDay), day, null);
    }

    private static void setRange(NumberPicker picker, int low, int high, int value, String[] labels) {
        picker.setDisplayedValues(null);
        picker.setMinValue(low);
        picker.setMaxValue(high);
        picker.setDisplayedValues(labels);
        picker.setValue(value);
    }

    private static int clamp(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    /** Month 1-based; Esfand has 30 days in leap years (year mod 33 in 1, 5, 9, 13, 17, 22, 26, 30). */
    private static int monthLength(int year, int month) {
        if (month <= 6) {
            return 31;
        }
        if (month <= 11) {
            return 30;
        }
        int r = Math.floorMod(year, 33);
        boolean leap = r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
        return leap ? 30 : 29;
    }
}
