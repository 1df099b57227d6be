// Stand-in for Persian-Date-Picker-Dialog (com.github.aliab:Persian-Date-Picker-Dialog), which the
// Maven registry does not serve.
package ir.hamsaa.persiandatepicker.api;

/** The picked date; the month is 1-based (1 = Farvardin). */
public interface PersianPickerDate {
    int getPersianYear();

    int getPersianMonth();

    int getPersianDay();
}
