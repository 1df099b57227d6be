/*
 * Binds the civil-inquiry form that is already inflated: the national id, phone, birth date and
 * card serial fields, all found below one LinearLayout root. bind looks each view up in
 * declaration order, and a required id that is missing aborts it before any binding exists. The
 * binding keeps no state beyond those references, so reading or writing the fields' text goes
 * straight to the live views.
 */
package ir.dradevo.kilid.sharedfeatures.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.dradevo.kilid.sharedfeatures.R;

/**
 * Holds the views of fragment_civil_inquiry: the national id and phone shown, the birth date picker
 * and the national card's serial.
 */
public final class FragmentCivilInquiryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText nationalIdEditText;
    public final EditText phoneEditText;
    public final DateTextInput dataPickerView;
    public final EditText serialCardEt;

    private FragmentCivilInquiryBinding(final LinearLayout rootView, final EditText nationalIdEditText, final EditText phoneEditText, final DateTextInput dataPickerView, final EditText serialCardEt) {
        this.rootView = rootView;
        this.nationalIdEditText = nationalIdEditText;
        this.phoneEditText = phoneEditText;
        this.dataPickerView = dataPickerView;
        this.serialCardEt = serialCardEt;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentCivilInquiryBinding bind(final View view) {
        // The checks run in field order, so when both the national id and the phone are missing,
        // the exception names national_id_edit_text.
        final EditText nationalIdEditText = ViewBindings.findChildViewById(view, R.id.national_id_edit_text);
        if (nationalIdEditText == null) {
            throw missing(view, R.id.national_id_edit_text);
        }
        final EditText phoneEditText = ViewBindings.findChildViewById(view, R.id.phone_edit_text);
        if (phoneEditText == null) {
            throw missing(view, R.id.phone_edit_text);
        }
        // The result is cast to DateTextInput on assignment. If the data_picker_view id sits on a
        // plain view instead, this line throws ClassCastException rather than the missing-view
        // message.
        final DateTextInput dataPickerView = ViewBindings.findChildViewById(view, R.id.data_picker_view);
        if (dataPickerView == null) {
            throw missing(view, R.id.data_picker_view);
        }
        final EditText serialCardEt = ViewBindings.findChildViewById(view, R.id.serial_card_et);
        if (serialCardEt == null) {
            throw missing(view, R.id.serial_card_et);
        }
        // The root is cast to LinearLayout last, after all four children have been found.
        return new FragmentCivilInquiryBinding((LinearLayout) view, nationalIdEditText, phoneEditText, dataPickerView, serialCardEt);
    }

    private static NullPointerException missing(final View view, final int id) {
        // The message carries the resource's full name (package:id/entry) rather than the bare
        // integer. An id unknown to the resources makes getResourceName throw instead.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same root that bind was given.
        return rootView;
    }
}
