/*
 * Looks up the address form's views in an inflated layout, stores them in the fragment's fields,
 * and clears those fields again on unbind. The constructor resolves each id against the given
 * source view with ButterKnife's Utils. Every listed view must exist in that layout with the
 * stated type, or construction fails with an exception naming the field. The binding's only state
 * is the fragment reference. Unbind may run once per binding, and afterwards the fragment's view
 * fields stay null until a new binding is made.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;

public final class RegisterAddressFragment_ViewBinding implements Unbinder {
  public RegisterAddressFragment target;

  /**
   * Binding happens eagerly: when the constructor returns, all seventeen fields are set and the
   * fragment can use them at once. The quoted string in each lookup only describes the field in
   * the failure message.
   */
  public RegisterAddressFragment_ViewBinding(RegisterAddressFragment target, View source) {
    this.target = target;

    target.btmsheetJob = Utils.findRequiredViewAsType(source, R.id.btmsheet_job, "field 'btmsheetJob'", BottomSheetItemSelectorLayout.class);
    target.btmsheetState = Utils.findRequiredViewAsType(source, R.id.btmsheet_state, "field 'btmsheetState'", BottomSheetItemSelectorLayout.class);
    target.btmsheetCity = Utils.findRequiredViewAsType(source, R.id.btmsheet_city, "field 'btmsheetCity'", BottomSheetItemSelectorLayout.class);
    target.edtStreet = Utils.findRequiredViewAsType(source, R.id.edt_street, "field 'edtStreet'", EditText.class);
    target.edtBlock = Utils.findRequiredViewAsType(source, R.id.edt_block, "field 'edtBlock'", EditText.class);
    target.edtAlley = Utils.findRequiredViewAsType(source, R.id.edt_alley, "field 'edtAlley'", EditText.class);
    target.edtUnit = Utils.findRequiredViewAsType(source, R.id.edt_unit, "field 'edtUnit'", EditText.class);
    target.edtFloor = Utils.findRequiredViewAsType(source, R.id.edt_floor, "field 'edtFloor'", EditText.class);
    target.edtPostalCode = Utils.findRequiredViewAsType(source, R.id.edt_postal_code, "field 'edtPostalCode'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    // The TextInputLayout wrappers use their own input_ ids, separate from the edt_ ids of the
    // text fields above. This lets the fragment reach both each wrapper and the field inside it.
    target.inputAlley = Utils.findRequiredViewAsType(source, R.id.input_alley, "field 'inputAlley'", TextInputLayout.class);
    target.inputUnit = Utils.findRequiredViewAsType(source, R.id.input_unit, "field 'inputUnit'", TextInputLayout.class);
    target.inputFloor = Utils.findRequiredViewAsType(source, R.id.input_floor, "field 'inputFloor'", TextInputLayout.class);
    target.inputPostalCode = Utils.findRequiredViewAsType(source, R.id.input_postal_code, "field 'inputPostalCode'", TextInputLayout.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", TextInputLayout.class);
    target.inputBlock = Utils.findRequiredViewAsType(source, R.id.input_block, "field 'inputBlock'", TextInputLayout.class);
    target.inputStreet = Utils.findRequiredViewAsType(source, R.id.input_street, "field 'inputStreet'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling this.target before clearing fields means a second
    // unbind call hits the IllegalStateException instead of clearing twice.
    RegisterAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the old view hierarchy. Any fragment
    // code that touches these fields after unbind will see null.
    target.btmsheetJob = null;
    target.btmsheetState = null;
    target.btmsheetCity = null;
    target.edtStreet = null;
    target.edtBlock = null;
    target.edtAlley = null;
    target.edtUnit = null;
    target.edtFloor = null;
    target.edtPostalCode = null;
    target.edtPhone = null;
    target.inputAlley = null;
    target.inputUnit = null;
    target.inputFloor = null;
    target.inputPostalCode = null;
    target.inputPhone = null;
    target.inputBlock = null;
    target.inputStreet = null;
  }
}
