/*
 * Wires a LoanHeaderView to its inflated layout. The constructor finds each required view under
 * source, assigns it to the view's fields and routes clicks on the expand view to onExpandClick.
 * unbind nulls those fields and removes that click listener; each binding serves one target and
 * may be unbound only once.
 */
package ir.dradevo.kilid.presentation.ui.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class LoanHeaderView_ViewBinding implements Unbinder {
  public LoanHeaderView target;
  /**
   * A separate reference to the expand view, kept so unbind can still clear its click listener
   * after the target's expandLayout field has been nulled.
   */
  public View expandView;

  public LoanHeaderView_ViewBinding(final LoanHeaderView target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    target.payableAmountContainer = Utils.findRequiredView(source, R.id.amount_container, "field 'payableAmountContainer'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.payableAmount = Utils.findRequiredViewAsType(source, R.id.payable_amount, "field 'payableAmount'", EditText.class);
    target.payLoaniban = Utils.findRequiredViewAsType(source, R.id.pay_loan_iban, "field 'payLoaniban'", TextView.class);
    target.payLoanibanContainer = Utils.findRequiredView(source, R.id.pay_loan_iban_container, "field 'payLoanibanContainer'");
    // One lookup feeds both the expandLayout field and the click handler, so both refer to the
    // same view.
    view = Utils.findRequiredView(source, R.id.expand, "field 'expandLayout' and method 'onExpandClick'");
    target.expandLayout = view;
    expandView = view;
    // The debouncing listener drops a second click that arrives before the main thread runs its
    // re-enable step. A fast double tap therefore calls onExpandClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandClick();
      }
    });
    target.mDescription = Utils.findRequiredView(source, R.id.debt_description_container, "field 'mDescription'");
    target.mMessageTv = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'mMessageTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LoanHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.payableAmountContainer = null;
    target.name = null;
    target.number = null;
    target.payableAmount = null;
    target.payLoaniban = null;
    target.payLoanibanContainer = null;
    target.expandLayout = null;
    target.mDescription = null;
    target.mMessageTv = null;

    // Removing the listener stops later clicks on the view from calling onExpandClick on a target
    // whose bound fields are now null.
    expandView.setOnClickListener(null);
    expandView = null;
  }
}
