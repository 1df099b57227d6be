/*
 * Binds the single cheque-number TextView of a ChequeAdapter row to its holder's field and clears
 * it in unbind. The lookup fails fast if the id is missing or the view is not a TextView, and a
 * second unbind throws because target is already null.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class ChequeAdapter$ChequeItemViewHolder_ViewBinding implements Unbinder {
  public ChequeAdapter.ChequeItemViewHolder target;

  public ChequeAdapter$ChequeItemViewHolder_ViewBinding(ChequeAdapter.ChequeItemViewHolder target,
      View source) {
    this.target = target;

    target.chequeNumber = Utils.findRequiredViewAsType(source, R.id.cheque_number, "field 'chequeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ChequeAdapter.ChequeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chequeNumber = null;
  }
}
