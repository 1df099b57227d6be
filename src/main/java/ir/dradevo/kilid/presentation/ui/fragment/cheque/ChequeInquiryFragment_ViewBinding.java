/*
 * Looks up the cheque inquiry layout's recycler view and the account number, names and indicator
 * views and stores them in the fragment's fields. unbind clears those fields once and throws if
 * called again; no click handlers are wired, so there is no listener state to release.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cheque;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class ChequeInquiryFragment_ViewBinding implements Unbinder {
  public ChequeInquiryFragment target;

  public ChequeInquiryFragment_ViewBinding(ChequeInquiryFragment target, View source) {
    this.target = target;

    // Each lookup is required: a layout missing any of these ids makes construction throw instead
    // of leaving a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cheque_book, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.item_account_number, "field 'accountNumber'", TextView.class);
    target.accountNames = Utils.findRequiredViewAsType(source, R.id.item_account_names, "field 'accountNames'", TextView.class);
    target.accountIndicator = Utils.findRequiredViewAsType(source, R.id.item_account_indicator, "field 'accountIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChequeInquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.accountNumber = null;
    target.accountNames = null;
    target.accountIndicator = null;
  }
}
