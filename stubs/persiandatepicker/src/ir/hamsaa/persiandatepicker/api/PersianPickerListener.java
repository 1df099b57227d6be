// Stand-in for Persian-Date-Picker-Dialog (com.github.aliab:Persian-Date-Picker-Dialog), which the
// Maven registry does not serve.
package ir.hamsaa.persiandatepicker.api;

public interface PersianPickerListener {
    /** Called when the user confirms a date. */
    void onDateSelected(PersianPickerDate persianPickerDate);
}
