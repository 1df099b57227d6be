/*
 * Binds a CivilInquiryFragment's serialCardEt and birthDateEt inputs, its nidText and phoneText
 * labels and its DateTextInput holder from the given root view into the fragment's fields; unbind
 * nulls the same five fields.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;
import ir.ba24.key.R;

public final class CivilInquiryFragment_ViewBinding implements Unbinder {

    public CivilInquiryFragment_ViewBinding(CivilInquiryFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, so the layout must contain all five views
        // before construction.
        target.serialCardEt = Utils.findRequiredViewAsType(source, R.id.serial_card_et, "field 'serialCardEt'", TextInputEditText.class);
        target.birthDateEt = Utils.findRequiredViewAsType(source, R.id.date_et, "field 'birthDateEt'", TextInputEditText.class);
        target.nidText = Utils.findRequiredViewAsType(source, R.id.nid_text, "field 'nidText'", TextView.class);
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
        target.dateHolder = Utils.findRequiredViewAsType(source, R.id.date_holder, "field 'dateHolder'", DateTextInput.class);
    }

    @Override
    public void unbind() {
        CivilInquiryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first lets a second unbind fail fast in the check above.
        this.target = null;

        target.serialCardEt = null;
        target.birthDateEt = null;
        target.nidText = null;
        target.phoneText = null;
        target.dateHolder = null;
    }

    public CivilInquiryFragment target;
}
