/*
 * Binds FooterHolder's mSummaryTextView by looking it up as a required TextView under source.
 * unbind nulls that field after marking the binding as spent, so a second call throws
 * IllegalStateException.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapterOld$FooterHolder_ViewBinding implements Unbinder {
  public PaymentRequestAdapterOld.FooterHolder target;

  public PaymentRequestAdapterOld$FooterHolder_ViewBinding(PaymentRequestAdapterOld.FooterHolder target,
      View source) {
    this.target = target;

    target.mSummaryTextView = Utils.findRequiredViewAsType(source, R.id.mSummaryTextView, "field 'mSummaryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentRequestAdapterOld.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryTextView = null;
  }
}
