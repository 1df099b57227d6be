package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of PaymentRequestDetailsFragment's layout to its fields and click handlers, and
 * unbind undoes both. One instance serves a single bind: once unbind has run, the instance cannot
 * be reused.
 */
public final class PaymentRequestDetailsFragment_ViewBinding implements Unbinder {
  public PaymentRequestDetailsFragment target;

  /**
   * Each *View field keeps a view that received a click listener, so unbind can detach it. The
   * fragment's own fields are cleared separately.
   */
  public View retryButtonView;

  public View retryOtpButtonView;

  public View signButtonView;

  public View shareButtonView;

  public View inquiryButtonView;

  public View cloneButtonView;

  public View unSignButtonView;

  public View payButtonView;

  public View payOtpButtonView;

  public View instantPayButtonView;

  public View instantPayOtpButtonView;

  public View archiveButtonView;

  public View editButtonView;

  public View addBillButtonView;

  public View saveButtonView;

  public View showMoreView;

  /**
   * Every lookup is required. A missing view, or one of the wrong type, throws at bind time with
   * the field or method named in the description string. The layout must therefore contain all of
   * these ids.
   */
  public PaymentRequestDetailsFragment_ViewBinding(final PaymentRequestDetailsFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297738, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The view is looked up once and cast to Button for the field. That same instance gets the
    // listener and is kept in retryButtonView.
    view = Utils.findRequiredView(source, 2131297884, "field 'mRetryButton' and method 'onRetryClick'");
    target.mRetryButton = Utils.castView(view, 2131297884, "field 'mRetryButton'", Button.class);
    this.retryButtonView = view;
    // Each anonymous listener captures target, so every clickable view holds the fragment until
    // unbind detaches it. DebouncingOnClickListener drops repeated clicks that arrive before the
    // current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297886, "field 'mRetryOtpButton' and method 'onRetryOtpClick'");
    target.mRetryOtpButton = Utils.castView(view, 2131297886, "field 'mRetryOtpButton'", Button.class);
    this.retryOtpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryOtpClick();
      }
    });
    view = Utils.findRequiredView(source, 2131298001, "field 'mSignButton' and method 'onSignClick'");
    target.mSignButton = Utils.castView(view, 2131298001, "field 'mSignButton'", Button.class);
    this.signButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297988, "field 'mShareButton' and method 'onShareClick'");
    target.mShareButton = Utils.castView(view, 2131297988, "field 'mShareButton'", Button.class);
    this.shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297332, "field 'mInquiryButton' and method 'onInquiryClick'");
    target.mInquiryButton = Utils.castView(view, 2131297332, "field 'mInquiryButton'", Button.class);
    this.inquiryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInquiryClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296908, "field 'cloneButton' and method 'onCloneClick'");
    target.cloneButton = Utils.castView(view, 2131296908, "field 'cloneButton'", Button.class);
    this.cloneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloneClick();
      }
    });
    view = Utils.findRequiredView(source, 2131298297, "field 'mUnSignButton' and method 'onUnSignClick'");
    target.mUnSignButton = Utils.castView(view, 2131298297, "field 'mUnSignButton'", Button.class);
    this.unSignButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnSignClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297702, "field 'mPayButton' and method 'onPayClick'");
    target.mPayButton = Utils.castView(view, 2131297702, "field 'mPayButton'", Button.class);
    this.payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297711, "field 'mPayOtpButton' and method 'onPayOtpClick'");
    target.mPayOtpButton = Utils.castView(view, 2131297711, "field 'mPayOtpButton'", Button.class);
    this.payOtpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayOtpClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297335, "field 'mInstantPayButton' and method 'onInstantPayClick'");
    target.mInstantPayButton = Utils.castView(view, 2131297335, "field 'mInstantPayButton'", Button.class);
    this.instantPayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstantPayClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297336, "field 'mInstantPayOtpButton' and method 'onInstantPayOtpClick'");
    target.mInstantPayOtpButton = Utils.castView(view, 2131297336, "field 'mInstantPayOtpButton'", Button.class);
    this.instantPayOtpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstantPayOtpClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296610, "field 'mArchiveButton' and method 'onArchiveClick'");
    target.mArchiveButton = Utils.castView(view, 2131296610, "field 'mArchiveButton'", Button.class);
    this.archiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArchiveClick();
      }
    });
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'mActionContainer'", LinearLayout.class);
    // The edit button's click calls onAddRowClick; no edit-named method is involved.
    view = Utils.findRequiredView(source, 2131296581, "field 'mEditButton' and method 'onAddRowClick'");
    target.mEditButton = Utils.castView(view, 2131296581, "field 'mEditButton'", Button.class);
    this.editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRowClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296575, "field 'mAddBillButton' and method 'addBill'");
    target.mAddBillButton = Utils.castView(view, 2131296575, "field 'mAddBillButton'", Button.class);
    this.addBillButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBill();
      }
    });
    view = Utils.findRequiredView(source, 2131297919, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, 2131297919, "field 'mSaveButton'", Button.class);
    this.saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.mFirstLineTextView = Utils.findRequiredViewAsType(source, 2131298168, "field 'mFirstLineTextView'", TextView.class);
    target.mAccountNameTextView = Utils.findRequiredViewAsType(source, 2131296348, "field 'mAccountNameTextView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131298084, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.guideImg = Utils.findRequiredViewAsType(source, 2131297220, "field 'guideImg'", ImageView.class);
    // This view is bound only for its click and gets no field on the fragment. showMoreView is the
    // only reference kept to detach its listener.
    view = Utils.findRequiredView(source, 2131297514, "method 'showMore'");
    this.showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    // mActionButtons repeats most of the button ids bound above, plus 2131296988, which has no
    // field of its own here. Because every lookup is required, no entry is null despite the
    // filtering call. The list follows this argument order, not the order in which the fields were
    // bound, and it leaves out the show-more view and the container.
    target.mActionButtons = Utils.listFilteringNull(
        Utils.findRequiredView(source, 2131297884, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297886, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131298001, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296988, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297988, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296908, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297702, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297711, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296610, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297919, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131298297, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296581, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296575, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297335, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297336, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297332, "field 'mActionButtons'"));
  }

  @Override
  public void unbind() {
    PaymentRequestDetailsFragment target = this.target;
    // A second unbind throws. Since target is cleared before the fields are, this check catches
    // the repeat call before anything else runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to views of a layout that can be
    // destroyed while the fragment object lives on.
    target.mRecyclerView = null;
    target.mRetryButton = null;
    target.mRetryOtpButton = null;
    target.mSignButton = null;
    target.mShareButton = null;
    target.mInquiryButton = null;
    target.cloneButton = null;
    target.mUnSignButton = null;
    target.mPayButton = null;
    target.mPayOtpButton = null;
    target.mInstantPayButton = null;
    target.mInstantPayOtpButton = null;
    target.mArchiveButton = null;
    target.mActionContainer = null;
    target.mEditButton = null;
    target.mAddBillButton = null;
    target.mSaveButton = null;
    target.mFirstLineTextView = null;
    target.mAccountNameTextView = null;
    target.mSwipeRefreshLayout = null;
    target.guideImg = null;
    target.mActionButtons = null;

    // Detaching each listener releases the fragment it captured. These fields were all set in the
    // constructor and this is the first unbind, so none is null here.
    this.retryButtonView.setOnClickListener(null);
    this.retryButtonView = null;
    this.retryOtpButtonView.setOnClickListener(null);
    this.retryOtpButtonView = null;
    this.signButtonView.setOnClickListener(null);
    this.signButtonView = null;
    this.shareButtonView.setOnClickListener(null);
    this.shareButtonView = null;
    this.inquiryButtonView.setOnClickListener(null);
    this.inquiryButtonView = null;
    this.cloneButtonView.setOnClickListener(null);
    this.cloneButtonView = null;
    this.unSignButtonView.setOnClickListener(null);
    this.unSignButtonView = null;
    this.payButtonView.setOnClickListener(null);
    this.payButtonView = null;
    this.payOtpButtonView.setOnClickListener(null);
    this.payOtpButtonView = null;
    this.instantPayButtonView.setOnClickListener(null);
    this.instantPayButtonView = null;
    this.instantPayOtpButtonView.setOnClickListener(null);
    this.instantPayOtpButtonView = null;
    this.archiveButtonView.setOnClickListener(null);
    this.archiveButtonView = null;
    this.editButtonView.setOnClickListener(null);
    this.editButtonView = null;
    this.addBillButtonView.setOnClickListener(null);
    this.addBillButtonView = null;
    this.saveButtonView.setOnClickListener(null);
    this.saveButtonView = null;
    this.showMoreView.setOnClickListener(null);
    this.showMoreView = null;
  }
}
