/*
 * Binds the deposit-type screen's single RadioGroup into the fragment and clears it on unbind,
 * which may run only once per binding. The lookup throws if radio_group is missing from the source
 * layout or is not a RadioGroup.
 */
package ir.dradevo.kilid.presentation.ui.fragment.register;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class RegisterSelectDepositTypeFragment_ViewBinding implements Unbinder {
  public RegisterSelectDepositTypeFragment target;

  public RegisterSelectDepositTypeFragment_ViewBinding(
      RegisterSelectDepositTypeFragment target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    RegisterSelectDepositTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
  }
}
