/*
 * Binds HeaderHolder's date text and container view as required views found under source. unbind
 * nulls both fields after marking the binding as spent, so a second call throws
 * IllegalStateException.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapterOld$HeaderHolder_ViewBinding implements Unbinder {
  public PaymentRequestAdapterOld.HeaderHolder target;

  public PaymentRequestAdapterOld$HeaderHolder_ViewBinding(PaymentRequestAdapterOld.HeaderHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // container is taken as a plain View with no type check; the holder only changes its
    // visibility.
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    PaymentRequestAdapterOld.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.container = null;
  }
}
