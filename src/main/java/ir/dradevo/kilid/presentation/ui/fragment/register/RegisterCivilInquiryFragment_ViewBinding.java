/*
 * Binds the civil-inquiry form's serial-card field, birth-date field, two text views and date
 * container into the fragment, then releases them on unbind. Each id must be present in the source
 * layout with a matching type, or the constructor throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.DateTextInput;

public final class RegisterCivilInquiryFragment_ViewBinding implements Unbinder {
  public RegisterCivilInquiryFragment target;

  public RegisterCivilInquiryFragment_ViewBinding(RegisterCivilInquiryFragment target,
      View source) {
    this.target = target;

    target.serialCardEt = Utils.findRequiredViewAsType(source, R.id.serial_card_et, "field 'serialCardEt'", TextInputEditText.class);
    target.birthDateEt = Utils.findRequiredViewAsType(source, R.id.birth_date_et, "field 'birthDateEt'", TextInputEditText.class);
    target.nidText = Utils.findRequiredViewAsType(source, R.id.nid_text, "field 'nidText'", TextView.class);
    // phoneText is typed as TextView but read from phone_et. The lookup therefore accepts whatever
    // TextView subclass sits at that id.
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneText'", TextView.class);
    target.dateHolder = Utils.findRequiredViewAsType(source, R.id.date_container, "field 'dateHolder'", DateTextInput.class);
  }

  @Override
  public void unbind() {
    RegisterCivilInquiryFragment target = this.target;
    // Unbind works once; a repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serialCardEt = null;
    target.birthDateEt = null;
    target.nidText = null;
    target.phoneText = null;
    target.dateHolder = null;
  }
}
