/*
 * Connects a loan row holder to its layout and wires the pay button, sending each click through
 * ButterKnife's debouncing listener to the holder's onPayClick. The button view is also kept here
 * so that unbind can detach its click listener after nulling the holder's fields.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class LoanAdapter$Holder_ViewBinding implements Unbinder {
  private LoanAdapter.Holder target;

  private View payView;

  public LoanAdapter$Holder_ViewBinding(final LoanAdapter.Holder holder, View source) {
    this.target = holder;

    View view;
    holder.balanceTextView = Utils.findRequiredViewAsType(source, R.id.list_item_loan_tv_balance_text, "field 'balanceTextView'", TextView.class);
    // The button is fetched once as a plain view, so the same object serves as both the typed
    // payButton field and the click source.
    view = Utils.findRequiredView(source, R.id.list_item_loan_b_pay_button, "field 'payButton' and method 'onPayClick'");
    holder.payButton = Utils.castView(view, R.id.list_item_loan_b_pay_button, "field 'payButton'", Button.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onPayClick(clicked);
      }
    });
    holder.infoTextView = Utils.findRequiredViewAsType(source, R.id.info, "field 'infoTextView'", TextView.class);
    holder.colorIndicator = Utils.findRequiredView(source, R.id.list_item_loan_v_color, "field 'colorIndicator'");
  }

  @Override
  public void unbind() {
    LoanAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceTextView = null;
    target.payButton = null;
    target.infoTextView = null;
    target.colorIndicator = null;

    // Removing the listener drops its reference to the holder.
    payView.setOnClickListener(null);
    payView = null;
  }
}
