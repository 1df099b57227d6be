/*
 * Binds the footer row's summary TextView onto PaymentRequestAdapter.FooterHolder and clears it
 * again on unbind.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapter$FooterHolder_ViewBinding implements Unbinder {
  public PaymentRequestAdapter.FooterHolder target;

  @UiThread
  public PaymentRequestAdapter$FooterHolder_ViewBinding(PaymentRequestAdapter.FooterHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the footer layout lacks this id.
    target.mSummaryTextView = Utils.findRequiredViewAsType(source, R.id.payment_request_footer, "field 'mSummaryTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRequestAdapter.FooterHolder target = this.target;
    // unbind may run only once; a second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryTextView = null;
  }
}
