/*
 * Binds a HeaderHolder's date TextView and its container view from the header layout; unbind nulls
 * both and throws if it is called again.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapter$HeaderHolder_ViewBinding implements Unbinder {
  public PaymentRequestAdapter.HeaderHolder target;

  public PaymentRequestAdapter$HeaderHolder_ViewBinding(PaymentRequestAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The container is looked up as a plain View, so unlike date its class is not checked.
    target.container = Utils.findRequiredView(source, R.id.header_container, "field 'container'");
  }

  @Override
  public void unbind() {
    PaymentRequestAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.container = null;
  }
}
