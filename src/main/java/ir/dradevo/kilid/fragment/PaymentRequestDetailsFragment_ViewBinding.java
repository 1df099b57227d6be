/*
 * Binds the payment request details screen into the fragment's fields: the list, eleven action
 * buttons, the action container, two header texts, the refresh layout and a guide image. Each of
 * the eleven buttons, plus the show-more view, calls one fragment method through a debouncing
 * click listener. It also collects twelve action views into one list for the fragment. Each
 * clickable view is also kept in a field here, so unbind can detach every listener after clearing
 * the fragment's fields. Every lookup is required, so a missing id or wrong type fails at
 * construction.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class PaymentRequestDetailsFragment_ViewBinding implements Unbinder {
  public PaymentRequestDetailsFragment target;

  /**
   * These twelve view fields exist only so unbind can remove the click listeners set in the
   * constructor.
   */
  public View retryButtonView;

  public View signButtonView;

  public View shareButtonView;

  public View inquiryButtonView;

  public View cloneButtonView;

  public View unSignButtonView;

  public View payButtonView;

  public View instantPayButtonView;

  public View archiveButtonView;

  public View editButtonView;

  public View saveButtonView;

  /**
   * Unlike the others, this view has a click handler but no matching fragment field.
   */
  public View showMoreView;

  public PaymentRequestDetailsFragment_ViewBinding(final PaymentRequestDetailsFragment target,
      View source) {
    this.target = target;

    // The list is bound without a click handler.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Each button follows the same pattern. It is looked up once, cast into the typed fragment
    // field, kept for unbind, and given a listener that forwards to one fragment method.
    view = Utils.findRequiredView(source, R.id.retry_button, "field 'mRetryButton' and method 'onRetryClick'");
    target.mRetryButton = Utils.castView(view, R.id.retry_button, "field 'mRetryButton'", Button.class);
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "field 'mSignButton' and method 'onSignClick'");
    target.mSignButton = Utils.castView(view, R.id.btn_sign, "field 'mSignButton'", Button.class);
    signButtonView = view;
    // Debouncing ignores further clicks until the pending one has been handled, so a rapid double
    // tap signs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mShareButton' and method 'onShareClick'");
    target.mShareButton = Utils.castView(view, R.id.btn_share, "field 'mShareButton'", Button.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_inquiry_speed, "field 'mInquiryButton' and method 'onInquiryClick'");
    target.mInquiryButton = Utils.castView(view, R.id.btn_show_inquiry_speed, "field 'mInquiryButton'", Button.class);
    inquiryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInquiryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clone, "field 'cloneButton' and method 'onCloneClick'");
    target.cloneButton = Utils.castView(view, R.id.btn_clone, "field 'cloneButton'", Button.class);
    cloneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unsign, "field 'mUnSignButton' and method 'onUnSignClick'");
    target.mUnSignButton = Utils.castView(view, R.id.btn_unsign, "field 'mUnSignButton'", Button.class);
    unSignButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnSignClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mPayButton' and method 'onPayClick'");
    target.mPayButton = Utils.castView(view, R.id.btn_pay, "field 'mPayButton'", Button.class);
    payButtonView = view;
    // Pay and instant pay are separate views with separate handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_instant_pay, "field 'mInstantPayButton' and method 'onInstantPayClick'");
    target.mInstantPayButton = Utils.castView(view, R.id.btn_instant_pay, "field 'mInstantPayButton'", Button.class);
    instantPayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstantPayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_archive, "field 'mArchiveButton' and method 'onArchiveClick'");
    target.mArchiveButton = Utils.castView(view, R.id.btn_archive, "field 'mArchiveButton'", Button.class);
    archiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArchiveClick();
      }
    });
    // The container is bound for layout use only, with no listener.
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.action_container, "field 'mActionContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mEditButton' and method 'onEditClick'");
    target.mEditButton = Utils.castView(view, R.id.btn_edit, "field 'mEditButton'", Button.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'onSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.btn_save, "field 'mSaveButton'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.mFirstLineTextView = Utils.findRequiredViewAsType(source, R.id.first_line, "field 'mFirstLineTextView'", TextView.class);
    target.mAccountNameTextView = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mAccountNameTextView'", TextView.class);
    // The id is used exactly as the layout declares it, so a change to its spelling must be made
    // in both places.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_reresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.guideImg = Utils.findRequiredViewAsType(source, R.id.guide_img, "field 'guideImg'", ImageView.class);
    // Only the method is bound here; the error text names no field because the fragment keeps no
    // reference to this view.
    view = Utils.findRequiredView(source, R.id.details_show_more, "method 'showMore'");
    showMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    // Builds the fragment's list of action views in this fixed order, with btn_start_spotplayer
    // third. That view is in no other field and has no listener here. The other ids are looked up
    // again and return the views already bound above. Because each lookup is required and throws
    // instead of returning null, the null filtering removes nothing, and the list always holds
    // twelve views.
    target.mActionButtons = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.retry_button, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_sign, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_start_spotplayer, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_share, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_clone, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_pay, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_archive, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_save, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_unsign, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_edit, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_instant_pay, "field 'mActionButtons'"), Utils.findRequiredView(source, R.id.btn_show_inquiry_speed, "field 'mActionButtons'"));
  }

  @Override
  public void unbind() {
    PaymentRequestDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind throw at the check above.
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
    // The list is dropped as a whole; its views are cleared through their own fields above or not
    // at all.
    target.mActionButtons = null;

    // Each listener is removed before the held view is released, so the views stop referencing the
    // fragment through the anonymous classes.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
    signButtonView.setOnClickListener(null);
    signButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    inquiryButtonView.setOnClickListener(null);
    inquiryButtonView = null;
    cloneButtonView.setOnClickListener(null);
    cloneButtonView = null;
    unSignButtonView.setOnClickListener(null);
    unSignButtonView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    instantPayButtonView.setOnClickListener(null);
    instantPayButtonView = null;
    archiveButtonView.setOnClickListener(null);
    archiveButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    showMoreView.setOnClickListener(null);
    showMoreView = null;
  }
}
