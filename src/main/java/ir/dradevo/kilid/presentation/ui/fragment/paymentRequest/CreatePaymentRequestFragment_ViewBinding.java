/*
 * Attaches the payment-request creation fragment to its recycler view, empty page, title,
 * source-account text and done image, all of them required. The done image also gets a debounced
 * click listener that calls done(). Its view is kept in doneView so unbind can detach that
 * listener after clearing the fragment's fields.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class CreatePaymentRequestFragment_ViewBinding implements Unbinder {
  public CreatePaymentRequestFragment target;

  public View doneView;

  public CreatePaymentRequestFragment_ViewBinding(final CreatePaymentRequestFragment target,
                                                  View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, ir.dradevo.kilid.R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    // emptyPage stays an untyped View, so no class check is made on it.
    target.emptyPage = Utils.findRequiredView(source, ir.dradevo.kilid.R.id.emptyView, "field 'emptyPage'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sourceAccount = Utils.findRequiredViewAsType(source, ir.dradevo.kilid.R.id.source_account, "field 'sourceAccount'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so a missing view fails with a
    // message naming both.
    view = Utils.findRequiredView(source, ir.dradevo.kilid.R.id.done, "field 'mDoneImageView' and method 'done'");
    target.mDoneImageView = Utils.castView(view, ir.dradevo.kilid.R.id.done, "field 'mDoneImageView'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
      }
    });
  }

  @Override
  public void unbind() {
    CreatePaymentRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyPage = null;
    target.title = null;
    target.sourceAccount = null;
    target.mDoneImageView = null;

    // Without this step the listener, which captures the fragment, would stay attached to the
    // view.
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
