/*
 * Binds the birth-certificate form's six views into the fragment: a date input, three text fields,
 * and the state and city selectors. It clears them again on unbind. Lookups go through
 * ButterKnife's Utils against the source view, so a missing id or a wrong view type stops
 * construction with an exception naming the field. Unbind is allowed once per binding.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.common.view.customview.DateTextInput;

public final class RegisterBirthCertificateFragment_ViewBinding implements Unbinder {
  public RegisterBirthCertificateFragment target;

  public RegisterBirthCertificateFragment_ViewBinding(RegisterBirthCertificateFragment target,
      View source) {
    this.target = target;

    // dateHolder and birthDateEt come from different ids, date_container and birth_date_et. The
    // fragment therefore holds the DateTextInput container and the text field as separate
    // references.
    target.dateHolder = Utils.findRequiredViewAsType(source, R.id.date_container, "field 'dateHolder'", DateTextInput.class);
    target.regionEt = Utils.findRequiredViewAsType(source, R.id.region_et, "field 'regionEt'", TextInputEditText.class);
    target.invitationCodeEt = Utils.findRequiredViewAsType(source, R.id.invitation_code_et, "field 'invitationCodeEt'", TextInputEditText.class);
    target.birthDateEt = Utils.findRequiredViewAsType(source, R.id.birth_date_et, "field 'birthDateEt'", TextInputEditText.class);
    target.stateItemSelectorLayout = Utils.findRequiredViewAsType(source, R.id.state_item_selector_layout, "field 'stateItemSelectorLayout'", BottomSheetItemSelectorLayout.class);
    target.cityItemSelectorLayout = Utils.findRequiredViewAsType(source, R.id.city_item_selector_layout, "field 'cityItemSelectorLayout'", BottomSheetItemSelectorLayout.class);
  }

  @Override
  public void unbind() {
    RegisterBirthCertificateFragment target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateHolder = null;
    target.regionEt = null;
    target.invitationCodeEt = null;
    target.birthDateEt = null;
    target.stateItemSelectorLayout = null;
    target.cityItemSelectorLayout = null;
  }
}
