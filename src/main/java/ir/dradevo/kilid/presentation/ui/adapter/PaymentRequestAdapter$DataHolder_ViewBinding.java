/*
 * Binds a DataHolder's fields to the views in an inflated request row and sends each click on
 * those views to the holder's matching handler. The constructor looks up each view by id in source
 * and stores it in the holder's field. Each clickable view is also kept in a field of this class
 * and given a DebouncingOnClickListener that calls the handler. unbind undoes this: it nulls the
 * holder's fields, detaches every listener and drops the kept views, and it can succeed only once.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class PaymentRequestAdapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this fills; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  public PaymentRequestAdapter.DataHolder target;

  /**
   * Each of these xxxView fields keeps a clickable view, so that unbind can remove its listener
   * after the holder's own fields have already been nulled.
   */
  public View signView;

  public View deleteView;

  public View unsignView;

  public View payView;

  public View payOtpView;

  public View cloneView;

  public View shareView;

  public View retryView;

  public View retryOtpView;

  public View archiveView;

  public View inquiryView;

  public View itemView;

  public PaymentRequestAdapter$DataHolder_ViewBinding(final PaymentRequestAdapter.DataHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted text names the field in that error.
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTextView'", TextView.class);
    // The same local view is reused for every clickable view: it is stored on the holder, kept in
    // this class's field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.item_request_sign_action, "field 'signAction' and method 'onSign'");
    target.signAction = view;
    signView = view;
    // ButterKnife's debouncing listener shares one enabled flag among all such listeners, so after
    // a click it ignores further clicks on any debounced view until the main thread runs the
    // posted re-enable; a double tap calls onSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the final constructor parameter, not this.target, so the listener keeps its
        // own reference to the holder.
        target.onSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_delete_action, "field 'deleteAction' and method 'onDelete'");
    target.deleteAction = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_unsign_action, "field 'unsignAction' and method 'onUnSign'");
    target.unsignAction = view;
    unsignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_pay_action, "field 'payAction' and method 'onPay'");
    target.payAction = view;
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_pay_otp_action, "field 'payOtpAction' and method 'onPayOtp'");
    target.payOtpAction = view;
    payOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_clone_action, "field 'cloneAction' and method 'onClone'");
    target.cloneAction = view;
    cloneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClone();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_share_action, "field 'shareAction' and method 'onShare'");
    target.shareAction = view;
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_retry_action, "field 'retryAction' and method 'onRetryClick'");
    target.retryAction = view;
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_otp_retry_action, "field 'retryOtpAction' and method 'onRetryOtpClick'");
    target.retryOtpAction = view;
    retryOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryOtpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_request_archive_action, "field 'archiveAction' and method 'onArchive'");
    target.archiveAction = view;
    archiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchive();
      }
    });
    view = Utils.findRequiredView(source, R.id.inquiryAction, "field 'inquiryAction' and method 'onInquiryAction'");
    target.inquiryAction = view;
    inquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquiryAction();
      }
    });
    // These views get fields only and no click handling.
    target.destinationDescription = Utils.findRequiredViewAsType(source, R.id.dest_description, "field 'destinationDescription'", TextView.class);
    target.mStatusImageView = Utils.findRequiredViewAsType(source, R.id.item_status_image_view, "field 'mStatusImageView'", ImageView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.item_request_divider, "field 'dividerView'");
    target.mColorIndicator = Utils.findRequiredView(source, R.id.item_request_color_indicator, "field 'mColorIndicator'");
    // The row container has a handler but no field on the holder, so itemView is the only
    // reference to it, kept for unbind.
    view = Utils.findRequiredView(source, R.id.item_view_group, "method 'onItemView'");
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
    PaymentRequestAdapter.DataHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the other steps, so the bindings count as cleared even if a later
    // step throws.
    this.target = null;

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

    // Listeners are removed through the kept views; after this, a click on a recycled row view
    // calls no handler.
    signView.setOnClickListener(null);
    signView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    unsignView.setOnClickListener(null);
    unsignView = null;
    payView.setOnClickListener(null);
    payView = null;
    payOtpView.setOnClickListener(null);
    payOtpView = null;
    cloneView.setOnClickListener(null);
    cloneView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    retryOtpView.setOnClickListener(null);
    retryOtpView = null;
    archiveView.setOnClickListener(null);
    archiveView = null;
    inquiryView.setOnClickListener(null);
    inquiryView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
