/*
 * Binds ChequeInquiryFragment's recycler view, account number and name texts, and indicator image
 * from the inflated layout, throwing if any required view is missing or has the wrong type. unbind
 * clears those four fields and may run only once.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.EmptyRecyclerView;

public final class ChequeInquiryFragment_ViewBinding implements Unbinder {
  public ChequeInquiryFragment target;

  public ChequeInquiryFragment_ViewBinding(ChequeInquiryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cheque_book, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.accountNumber = Utils.findRequiredViewAsType(source, R.id.txt_account_number_received, "field 'accountNumber'", TextView.class);
    target.accountNames = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'accountNames'", TextView.class);
    target.accountIndicator = Utils.findRequiredViewAsType(source, R.id.img_account_indicator, "field 'accountIndicator'", ImageView.class);
  }

  /**
   * target is cleared before the fields, so a repeated call reaches the null check and throws
   * "Bindings already cleared".
   */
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
