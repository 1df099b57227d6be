/*
 * Attaches PaymentRequestDetailsFragment to its inflated layout. The constructor looks up each
 * required view in the source view and stores it in the fragment's fields. It also groups sixteen
 * buttons into one list and wires sixteen views to the fragment's click handlers. unbind()
 * reverses both steps. It must be called once, after the constructor and before the views are
 * dropped, and a second call throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

/** Binds PaymentRequestDetailsFragment's views and clicks, as its annotations name them. */
public class PaymentRequestDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind(), which sets it to null; a null value marks the bindings
   * as already cleared.
   */
  private PaymentRequestDetailsFragment target;

  /**
   * view0 to view15 keep each view that got a click listener, in the order the constructor wires
   * them, so unbind() can detach the listeners. Several of these views, such as
   * header_actionButton, have no matching field on the fragment.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;
  private View view11;
  private View view12;
  private View view13;
  private View view14;
  private View view15;

  /**
   * Lookups run in a fixed order: typed fields first, then the button list, then the click
   * listeners. Any missing id makes Utils throw an IllegalStateException naming the field or
   * method, so a layout without one of these ids fails here rather than later with a null field.
   */
  public PaymentRequestDetailsFragment_ViewBinding(final PaymentRequestDetailsFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType finds the view and casts it to the given class. The cast fails with a
    // message naming the field if the layout holds a different widget type under that id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'mActionContainer'", android.widget.LinearLayout.class);
    target.mPayButton = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mPayButton'", android.widget.Button.class);
    target.mPayOtpButton = Utils.findRequiredViewAsType(source, R.id.btn_payOtp, "field 'mPayOtpButton'", android.widget.Button.class);
    target.mSignButton = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'mSignButton'", android.widget.Button.class);
    target.mUnSignButton = Utils.findRequiredViewAsType(source, R.id.btn_unsign, "field 'mUnSignButton'", android.widget.Button.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mRetryButton'", android.widget.Button.class);
    target.mRetryOtpButton = Utils.findRequiredViewAsType(source, R.id.btn_retryOtp, "field 'mRetryOtpButton'", android.widget.Button.class);
    target.mShareButton = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mShareButton'", android.widget.Button.class);
    target.cloneButton = Utils.findRequiredViewAsType(source, R.id.btn_clone, "field 'cloneButton'", android.widget.Button.class);
    target.mAddBillButton = Utils.findRequiredViewAsType(source, R.id.btn_addBill, "field 'mAddBillButton'", android.widget.Button.class);
    target.mArchiveButton = Utils.findRequiredViewAsType(source, R.id.btn_archive, "field 'mArchiveButton'", android.widget.Button.class);
    target.mEditButton = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'mEditButton'", android.widget.Button.class);
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mSaveButton'", android.widget.Button.class);
    target.mInquiryButton = Utils.findRequiredViewAsType(source, R.id.btn_inquiry, "field 'mInquiryButton'", android.widget.Button.class);
    target.mInstantPayButton = Utils.findRequiredViewAsType(source, R.id.btn_instantPay, "field 'mInstantPayButton'", android.widget.Button.class);
    target.mInstantPayOtpButton = Utils.findRequiredViewAsType(source, R.id.btn_instantPayOtp, "field 'mInstantPayOtpButton'", android.widget.Button.class);
    target.mAccountNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_accountName, "field 'mAccountNameTextView'", android.widget.TextView.class);
    target.mFirstLineTextView = Utils.findRequiredViewAsType(source, R.id.tv_firstLine, "field 'mFirstLineTextView'", android.widget.TextView.class);
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.guideImg, "field 'guideImg'", android.widget.ImageView.class);
    // The list gets sixteen views: fifteen are also bound as typed fields above, plus btn_delete,
    // which appears only here and gets no click listener. findRequiredView throws rather than
    // returning null, so listFilteringNull drops nothing and the list keeps this exact order.
    target.mActionButtons = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.btn_retry, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_retryOtp, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_sign, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_delete, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_share, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_clone, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_pay, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_payOtp, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_archive, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_save, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_unsign, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_edit, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_addBill, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_instantPay, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_instantPayOtp, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_inquiry, "field 'mActionButtons'"));
    // The shared local view is reassigned for each listener; the per-button field is what keeps
    // the reference for unbind().
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view0 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread frame. A second tap on any of these buttons before then is ignored,
    // so two payment actions cannot both fire from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addBill, "method 'addBill'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBill();
      }
    });
    // The btn_edit button, bound above as mEditButton, dispatches to onAddRowClick rather than a
    // method named for editing.
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onAddRowClick'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_archive, "method 'onArchiveClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchiveClick();
      }
    });
    // Pay and instant pay each have a plain and an OTP variant (btn_pay, btn_payOtp,
    // btn_instantPay, btn_instantPayOtp), and each of the four calls its own handler.
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPayClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_instantPay, "method 'onInstantPayClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstantPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_instantPayOtp, "method 'onInstantPayOtpClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstantPayOtpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_payOtp, "method 'onPayOtpClick'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayOtpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onSignClick'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unsign, "method 'onUnSignClick'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnSignClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'onRetryClick'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retryOtp, "method 'onRetryOtpClick'");
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryOtpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clone, "method 'onCloneClick'");
    view12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inquiry, "method 'onInquiryClick'");
    view13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquiryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onShareClick'");
    view14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // header_actionButton is bound only for its click, with no field on the fragment, so view15 is
    // the only reference that lets unbind() remove this listener.
    view = Utils.findRequiredView(source, R.id.header_actionButton, "method 'showMore'");
    view15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first means a repeated unbind() hits the
    // exception below instead of touching cleared views.
    PaymentRequestDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field, including mActionButtons, stops the fragment from holding on to
    // the old view tree once its views are destroyed.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mActionContainer = null;
    target.mPayButton = null;
    target.mPayOtpButton = null;
    target.mSignButton = null;
    target.mUnSignButton = null;
    target.mRetryButton = null;
    target.mRetryOtpButton = null;
    target.mShareButton = null;
    target.cloneButton = null;
    target.mAddBillButton = null;
    target.mArchiveButton = null;
    target.mEditButton = null;
    target.mSaveButton = null;
    target.mInquiryButton = null;
    target.mInstantPayButton = null;
    target.mInstantPayOtpButton = null;
    target.mAccountNameTextView = null;
    target.mFirstLineTextView = null;
    target.guideImg = null;
    target.mActionButtons = null;
    // Each listener holds the fragment through target, so it is detached before the view reference
    // is dropped. Without this step, a view that outlives the binding would still call into the
    // fragment.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
    view14.setOnClickListener(null);
    view14 = null;
    view15.setOnClickListener(null);
    view15 = null;
  }
}
