/*
 * Binds the sticky header's date TextView and its container view onto
 * PaymentRequestAdapter.HeaderHolder; unbind clears both fields once and throws if it is called
 * again.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapter$HeaderHolder_ViewBinding implements Unbinder {
  public PaymentRequestAdapter.HeaderHolder target;

  @UiThread
  public PaymentRequestAdapter$HeaderHolder_ViewBinding(PaymentRequestAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.payment_request_header_text, "field 'date'", TextView.class);
    // container is bound as a plain View because the holder only changes its visibility.
    target.container = Utils.findRequiredView(source, R.id.payment_request_header_container, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRequestAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail fast.
    this.target = null;

    target.date = null;
    target.container = null;
  }
}
