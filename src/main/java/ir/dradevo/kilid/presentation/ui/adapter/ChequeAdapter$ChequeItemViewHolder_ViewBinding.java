/*
 * Connects a cheque row holder to its layout: the constructor looks up the number text view in the
 * row and stores it on the holder, and unbind clears that reference, after which a second unbind
 * throws.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class ChequeAdapter$ChequeItemViewHolder_ViewBinding implements Unbinder {
  private ChequeAdapter.ChequeItemViewHolder target;

  public ChequeAdapter$ChequeItemViewHolder_ViewBinding(ChequeAdapter.ChequeItemViewHolder target,
      View source) {
    this.target = target;

    target.chequeNumber = Utils.findRequiredViewAsType(source, R.id.view_cheque_tv_cheque_number_text, "field 'chequeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    ChequeAdapter.ChequeItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chequeNumber = null;
  }
}
