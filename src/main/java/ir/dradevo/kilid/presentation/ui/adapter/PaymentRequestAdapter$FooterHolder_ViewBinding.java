/*
 * Binds a FooterHolder's summary TextView from the footer layout, and clears it on unbind, which
 * throws IllegalStateException if called a second time.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapter$FooterHolder_ViewBinding implements Unbinder {
  public PaymentRequestAdapter.FooterHolder target;

  public PaymentRequestAdapter$FooterHolder_ViewBinding(PaymentRequestAdapter.FooterHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no summary_text_view or that view is not a TextView.
    target.mSummaryTextView = Utils.findRequiredViewAsType(source, R.id.summary_text_view, "field 'mSummaryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentRequestAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryTextView = null;
  }
}
