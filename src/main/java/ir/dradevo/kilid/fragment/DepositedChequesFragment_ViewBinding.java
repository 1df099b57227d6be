/*
 * Binds the account indicator, account number and account names views of DepositedChequesFragment
 * from their layout ids, and nulls them again on unbind. Each lookup throws if its id is missing
 * or the view has another class, and a second unbind throws because target is already null.
 */
package ir.dradevo.kilid.fragment;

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

    target.accountIndicator = Utils.findRequiredViewAsType(source, R.id.account_indicator, "field 'accountIndicator'", ImageView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'accountNumber'", TextView.class);
    // The view with id names fills the field accountNames.
    target.accountNames = Utils.findRequiredViewAsType(source, R.id.names, "field 'accountNames'", TextView.class);
  }

  @Override
  public void unbind() {
    DepositedChequesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountIndicator = null;
    target.accountNumber = null;
    target.accountNames = null;
  }
}
