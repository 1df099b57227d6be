/*
 * Connects a DataHolder to the views of one inflated row. The constructor looks up each required
 * view by ID under source and stores it in the holder's matching field. For every action button,
 * and for the row itself, it also installs a DebouncingOnClickListener that forwards the tap to
 * the matching holder method. The binding keeps its own reference to each clickable view so that
 * unbind can remove those listeners later. unbind clears the holder's fields and the listeners,
 * and may run only once per binding.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapterOld$DataHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that is how a repeated unbind is detected.
   */
  public PaymentRequestAdapterOld.DataHolder target;

  /**
   * Each of these view fields mirrors one clickable view, so unbind can detach its listener even
   * after the holder's own fields have been nulled.
   */
  public View signActionView;

  public View deleteActionView;

  public View unsignActionView;

  public View payActionView;

  public View payOtpActionView;

  public View cloneActionView;

  public View shareActionView;

  public View retryActionView;

  public View retryOtpActionView;

  public View archiveActionView;

  public View inquiryActionView;

  /**
   * This is the row's root click target. The holder has no field for it, only the onItemView
   * handler, so this binding is the only place that keeps a reference to it.
   */
  public View itemView;

  /**
   * source is the row view the holder was created with. Every lookup is required, so a layout
   * lacking any of these IDs makes construction fail with a message built from the field or method
   * description string.
   */
  public PaymentRequestAdapterOld$DataHolder_ViewBinding(final PaymentRequestAdapterOld.DataHolder target,
      View source) {
    this.target = target;

    View view;
    // Text views are found and cast to TextView in one step, so a view of another type under the
    // ID fails here rather than later in bind.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    // Each action view follows the same three steps: store it in the holder field, store it in
    // this binding's mirror field, then wire it to the holder method. The debouncing listener
    // drops a repeat tap delivered before it has re-enabled itself on the main thread.
    view = Utils.findRequiredView(source, R.id.signAction, "field 'signAction' and method 'onSign'");
    target.signAction = view;
    signActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteAction, "field 'deleteAction' and method 'onDelete'");
    target.deleteAction = view;
    deleteActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.unsignAction, "field 'unsignAction' and method 'onUnSign'");
    target.unsignAction = view;
    unsignActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.payAction, "field 'payAction' and method 'onPay'");
    target.payAction = view;
    payActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.payOtpAction, "field 'payOtpAction' and method 'onPayOtp'");
    target.payOtpAction = view;
    payOtpActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloneAction, "field 'cloneAction' and method 'onClone'");
    target.cloneAction = view;
    cloneActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClone();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareAction, "field 'shareAction' and method 'onShare'");
    target.shareAction = view;
    shareActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.retryAction, "field 'retryAction' and method 'onRetryClick'");
    target.retryAction = view;
    retryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    // This action uses the snake_case ID retry_otp_action, unlike the camelCase IDs of the other
    // actions; the holder's @BindView and @OnClick use the same ID.
    view = Utils.findRequiredView(source, R.id.retry_otp_action, "field 'retryOtpAction' and method 'onRetryOtpClick'");
    target.retryOtpAction = view;
    retryOtpActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryOtpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.archiveAction, "field 'archiveAction' and method 'onArchive'");
    target.archiveAction = view;
    archiveActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchive();
      }
    });
    view = Utils.findRequiredView(source, R.id.inquiryAction, "field 'inquiryAction' and method 'onInquiryAction'");
    target.inquiryAction = view;
    inquiryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquiryAction();
      }
    });
    // These four views take no taps, so they get no listener and no mirror field here.
    target.destinationDescription = Utils.findRequiredViewAsType(source, R.id.destinationDescription, "field 'destinationDescription'", TextView.class);
    target.mStatusImageView = Utils.findRequiredViewAsType(source, R.id.mStatusImageView, "field 'mStatusImageView'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.dividerView, "field 'dividerView'");
    target.mColorIndicator = Utils.findRequiredView(source, R.id.mColorIndicator, "field 'mColorIndicator'");
    // The row root is looked up by ID under source rather than taken from the holder's itemView;
    // tapping it runs onItemView, which opens the request's details.
    view = Utils.findRequiredView(source, R.id.itemView, "method 'onItemView'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemView();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentRequestAdapterOld.DataHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as spent, so any later unbind call hits the check
    // above and throws IllegalStateException.
    this.target = null;

    // Clearing the holder's fields drops its references to this row's views.
    target.description = null;
    target.amount = null;
    target.timeTextView = null;
    target.signAction = null;
    target.deleteAction = null;
    target.unsignAction = null;
    target.payAction = null;
    target.payOtpAction = null;
    target.cloneAction = null;
    target.shareAction = null;
    target.retryAction = null;
    target.retryOtpAction = null;
    target.archiveAction = null;
    target.inquiryAction = null;
    target.destinationDescription = null;
    target.mStatusImageView = null;
    target.dividerView = null;
    target.mColorIndicator = null;

    // Each listener is removed before its mirror reference is dropped. The constructor set every
    // one of these fields, so none is null on the first unbind.
    signActionView.setOnClickListener(null);
    signActionView = null;
    deleteActionView.setOnClickListener(null);
    deleteActionView = null;
    unsignActionView.setOnClickListener(null);
    unsignActionView = null;
    payActionView.setOnClickListener(null);
    payActionView = null;
    payOtpActionView.setOnClickListener(null);
    payOtpActionView = null;
    cloneActionView.setOnClickListener(null);
    cloneActionView = null;
    shareActionView.setOnClickListener(null);
    shareActionView = null;
    retryActionView.setOnClickListener(null);
    retryActionView = null;
    retryOtpActionView.setOnClickListener(null);
    retryOtpActionView = null;
    archiveActionView.setOnClickListener(null);
    archiveActionView = null;
    inquiryActionView.setOnClickListener(null);
    inquiryActionView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
