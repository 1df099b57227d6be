/*
 * Connects the views of one payment request row to the fields and click methods of
 * PaymentRequestAdapter.DataHolder. The constructor looks up each view by id inside the row and
 * stores it on the holder. For the nine action buttons and for the whole row, it also keeps its
 * own reference and sets a debouncing click listener that calls the matching holder method. unbind
 * may run only once after construction: it clears the holder's fields and detaches every listener
 * set here.
 */
package ir.dradevo.kilid.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public PaymentRequestAdapter.DataHolder target;

  /**
   * Each ...View field holds the same view stored on the holder, plus the item_layout row view,
   * which the holder has no field for, so that unbind can still remove listeners after the
   * holder's fields are nulled.
   */
  public View signView;

  public View deleteView;

  public View unsignView;

  public View payView;

  public View cloneView;

  public View shareView;

  public View retryView;

  public View archiveView;

  public View inquiryView;

  public View itemLayoutView;

  /**
   * Runs on the main thread; target is final so the listeners below can capture it and call the
   * holder directly rather than through this.target.
   */
  @UiThread
  public PaymentRequestAdapter$DataHolder_ViewBinding(final PaymentRequestAdapter.DataHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the row layout, and casts the view to the given class.
    target.description = Utils.findRequiredViewAsType(source, R.id.payment_request_description, "field 'description'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.payment_request_amount, "field 'amount'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.payment_request_time, "field 'timeTextView'", TextView.class);
    // view is reused for each clickable button: it is stored on the holder, kept in a field here
    // for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.payment_request_sign, "field 'signAction' and method 'onSign'");
    target.signAction = view;
    signView = view;
    // The debouncing listener drops clicks that arrive before its re-enable step, posted to the
    // view, has run, so a quick double tap reaches onSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_delete, "field 'deleteAction' and method 'onDelete'");
    target.deleteAction = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_unsign, "field 'unsignAction' and method 'onUnSign'");
    target.unsignAction = view;
    unsignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_pay, "field 'payAction' and method 'onPay'");
    target.payAction = view;
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_clone, "field 'cloneAction' and method 'onClone'");
    target.cloneAction = view;
    cloneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClone();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_share, "field 'shareAction' and method 'onShare'");
    target.shareAction = view;
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_retry, "field 'retryAction' and method 'onRetryClick'");
    target.retryAction = view;
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_archive, "field 'archiveAction' and method 'onArchive'");
    target.archiveAction = view;
    archiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArchive();
      }
    });
    view = Utils.findRequiredView(source, R.id.payment_request_inquiry, "field 'inquiryAction' and method 'onInquiryAction'");
    target.inquiryAction = view;
    inquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInquiryAction();
      }
    });
    target.destinationDescription = Utils.findRequiredViewAsType(source, R.id.payment_request_destination_description, "field 'destinationDescription'", TextView.class);
    target.mStatusImageView = Utils.findRequiredViewAsType(source, R.id.payment_request_status, "field 'mStatusImageView'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.bottom_actions_divider, "field 'dividerView'");
    target.mColorIndicator = Utils.findRequiredView(source, R.id.payment_request_color_indicator, "field 'mColorIndicator'");
    // The whole row is clickable but has no holder field, so it is only tracked here.
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'onItemView'");
    itemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentRequestAdapter.DataHolder target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.amount = null;
    target.timeTextView = null;
    target.signAction = null;
    target.deleteAction = null;
    target.unsignAction = null;
    target.payAction = null;
    target.cloneAction = null;
    target.shareAction = null;
    target.retryAction = null;
    target.archiveAction = null;
    target.inquiryAction = null;
    target.destinationDescription = null;
    target.mStatusImageView = null;
    target.dividerView = null;
    target.mColorIndicator = null;

    // Listeners are removed through this class's own view references, since the holder's fields
    // were just nulled.
    signView.setOnClickListener(null);
    signView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    unsignView.setOnClickListener(null);
    unsignView = null;
    payView.setOnClickListener(null);
    payView = null;
    cloneView.setOnClickListener(null);
    cloneView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    archiveView.setOnClickListener(null);
    archiveView = null;
    inquiryView.setOnClickListener(null);
    inquiryView = null;
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
