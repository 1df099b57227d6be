/*
 * Binds the old payment-request details screen. It sets up a recycler view, a swipe-refresh
 * layout, text views, a guide image and an action container found by name. It also binds eleven
 * action buttons, each with a debounced listener that calls the matching fragment handler, plus a
 * show-more view that gets a listener but no field. The same buttons are looked up again into
 * mActionButtons so the fragment can handle them as one list. Each clicked view is kept in a
 * binding field so unbind can detach its listener after nulling the fragment's fields, and every
 * lookup is required, so any missing id aborts construction.
 */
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

public final class PaymentRequestDetailsFragmentOld_ViewBinding implements Unbinder {
  public PaymentRequestDetailsFragmentOld target;

  /**
   * Holds the retry button so unbind can clear its listener; each View field that follows does the
   * same for its own button.
   */
  public View retryView;

  public View signView;

  public View shareView;

  public View inquiryView;

  public View cloneView;

  public View unSignView;

  public View payView;

  public View instantPayView;

  public View archiveView;

  public View editView;

  public View saveView;

  /**
   * Points at the show-more view, which has a click handler but no matching field in the fragment.
   */
  public View showMoreView;

  public PaymentRequestDetailsFragmentOld_ViewBinding(
      final PaymentRequestDetailsFragmentOld target, View source) {
    this.target = target;

    // mRecyclerView is cast only to the base RecyclerView class, so any subclass found under this
    // id is accepted.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297738, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // A single required lookup backs both mRetryButton and onRetryClick, so a missing view fails
    // with a message naming both.
    view = Utils.findRequiredView(source, 2131297884, "field 'mRetryButton' and method 'onRetryClick'");
    // castView then checks that the found view is a Button; any other class throws
    // IllegalStateException.
    target.mRetryButton = Utils.castView(view, 2131297884, "field 'mRetryButton'", Button.class);
    retryView = view;
    // The debounce gate is shared by all DebouncingOnClickListeners. After any click, further
    // clicks on any of these buttons are ignored until the main thread runs the re-enable step, so
    // a very quick tap on sign and then pay runs only onSignClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, 2131298001, "field 'mSignButton' and method 'onSignClick'");
    target.mSignButton = Utils.castView(view, 2131298001, "field 'mSignButton'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297988, "field 'mShareButton' and method 'onShareClick'");
    target.mShareButton = Utils.castView(view, 2131297988, "field 'mShareButton'", Button.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297332, "field 'mInquiryButton' and method 'onInquiryClick'");
    target.mInquiryButton = Utils.castView(view, 2131297332, "field 'mInquiryButton'", Button.class);
    inquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquiryClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296908, "field 'cloneButton' and method 'onCloneClick'");
    target.cloneButton = Utils.castView(view, 2131296908, "field 'cloneButton'", Button.class);
    cloneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloneClick();
      }
    });
    view = Utils.findRequiredView(source, 2131298297, "field 'mUnSignButton' and method 'onUnSignClick'");
    target.mUnSignButton = Utils.castView(view, 2131298297, "field 'mUnSignButton'", Button.class);
    unSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnSignClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297702, "field 'mPayButton' and method 'onPayClick'");
    target.mPayButton = Utils.castView(view, 2131297702, "field 'mPayButton'", Button.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297335, "field 'mInstantPayButton' and method 'onInstantPayClick'");
    target.mInstantPayButton = Utils.castView(view, 2131297335, "field 'mInstantPayButton'", Button.class);
    instantPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstantPayClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296610, "field 'mArchiveButton' and method 'onArchiveClick'");
    target.mArchiveButton = Utils.castView(view, 2131296610, "field 'mArchiveButton'", Button.class);
    archiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArchiveClick();
      }
    });
    // This id is looked up by name among the app's own resources.
    target.mActionContainer = Utils.findRequiredViewAsType(source, source.getResources().getIdentifier("action_container", "id", source.getContext().getPackageName()), "field 'mActionContainer'", LinearLayout.class);
    // Edit and save are bound after the action container; the order of lookups has no effect,
    // since each one reads the same source tree on its own.
    view = Utils.findRequiredView(source, 2131297080, "field 'mEditButton' and method 'onEditClick'");
    target.mEditButton = Utils.castView(view, 2131297080, "field 'mEditButton'", Button.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297919, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, 2131297919, "field 'mSaveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.mFirstLineTextView = Utils.findRequiredViewAsType(source, 2131298168, "field 'mFirstLineTextView'", TextView.class);
    target.mAccountNameTextView = Utils.findRequiredViewAsType(source, 2131296348, "field 'mAccountNameTextView'", TextView.class);
    // This swipe-refresh layout uses the same numeric id as the cartable list fragment's binding,
    // but here it is cast only to the base SwipeRefreshLayout class.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131298084, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.guideImg = Utils.findRequiredViewAsType(source, 2131297220, "field 'guideImg'", ImageView.class);
    // Method-only binding: the view is found but never cast or stored on the fragment.
    view = Utils.findRequiredView(source, 2131297514, "method 'showMore'");
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMore();
      }
    });
    // listFilteringNull builds the list from twelve required lookups. Because findRequiredView
    // never returns null, nothing is filtered out and all twelve views keep this order. Eleven of
    // the ids repeat the button bindings above, so those entries are the same view objects, while
    // the third id is bound nowhere else in this class.
    target.mActionButtons = Utils.listFilteringNull(
        Utils.findRequiredView(source, 2131297884, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131298001, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296988, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297988, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296908, "field 'mActionButtons'"),
        Utils.findRequiredView(source, 2131297702, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131296610, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297919, "field 'mActionButtons'"),
        Utils.findRequiredView(source, 2131298297, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297080, "field 'mActionButtons'"), 
        Utils.findRequiredView(source, 2131297335, "field 'mActionButtons'"),
        Utils.findRequiredView(source, 2131297332, "field 'mActionButtons'"));
  }

  @Override
  public void unbind() {
    PaymentRequestDetailsFragmentOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above before any field is
    // touched.
    this.target = null;

    target.mRecyclerView = null;
    target.mRetryButton = null;
    target.mSignButton = null;
    target.mShareButton = null;
    target.mInquiryButton = null;
    target.cloneButton = null;
    target.mUnSignButton = null;
    target.mPayButton = null;
    target.mInstantPayButton = null;
    target.mArchiveButton = null;
    target.mActionContainer = null;
    target.mEditButton = null;
    target.mSaveButton = null;
    target.mFirstLineTextView = null;
    target.mAccountNameTextView = null;
    target.mSwipeRefreshLayout = null;
    target.guideImg = null;
    // Clearing the list drops the fragment's second set of references to the action buttons,
    // beyond their own fields.
    target.mActionButtons = null;

    // Listeners are cleared through the binding's own view references, which remain set after the
    // fragment's fields were nulled above.
    retryView.setOnClickListener(null);
    retryView = null;
    signView.setOnClickListener(null);
    signView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    inquiryView.setOnClickListener(null);
    inquiryView = null;
    cloneView.setOnClickListener(null);
    cloneView = null;
    unSignView.setOnClickListener(null);
    unSignView = null;
    payView.setOnClickListener(null);
    payView = null;
    instantPayView.setOnClickListener(null);
    instantPayView = null;
    archiveView.setOnClickListener(null);
    archiveView = null;
    editView.setOnClickListener(null);
    editView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    // showMoreView has no fragment field, so this is the only place its listener is released.
    showMoreView.setOnClickListener(null);
    showMoreView = null;
  }
}
