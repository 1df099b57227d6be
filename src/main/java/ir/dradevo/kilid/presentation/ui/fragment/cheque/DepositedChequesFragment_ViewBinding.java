/*
 * Binds the deposited cheques layout's account indicator, account number and account names views
 * into the fragment and sets them back to null on unbind. All three lookups are required, so
 * construction throws if the layout lacks any of them, and unbind may run only once per binding.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class DepositedChequesFragment_ViewBinding implements Unbinder {
  public DepositedChequesFragment target;

  public DepositedChequesFragment_ViewBinding(DepositedChequesFragment target, View source) {
    this.target = target;

    target.accountIndicator = Utils.findRequiredViewAsType(source, R.id.item_account_indicator, "field 'accountIndicator'", ImageView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.item_account_number, "field 'accountNumber'", TextView.class);
    target.accountNames = Utils.findRequiredViewAsType(source, R.id.item_account_names, "field 'accountNames'", TextView.class);
  }

  @Override
  public void unbind() {
    DepositedChequesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail at the check above.
    this.target = null;

    target.accountIndicator = null;
    target.accountNumber = null;
    target.accountNames = null;
  }
}
