/*
 * Makes ten views clickable without storing any of them in the fragment. Each of five actions
 * (inquiry, confirmation, submission, transfer, returned) has a layout and a text view, and both
 * route clicks to the same fragment method. The binding keeps all ten views itself, since the
 * fragment has no fields for them, and unbind detaches each listener and drops the references.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class PichakFragment_ViewBinding implements Unbinder {
  public PichakFragment target;

  /**
   * Each view field is the only handle on its view; without it, unbind could not remove the
   * listener.
   */
  public View viewInquiryLayout;

  public View viewInquiryTextView;

  public View viewConfirmationLayout;

  public View viewConfirmationTextView;

  public View viewSubmissionLayout;

  public View viewSubmissionTextView;

  public View viewTransferLayout;

  public View viewTransferTextView;

  public View viewReturnedLayout;

  public View viewReturnedTextView;

  public PichakFragment_ViewBinding(final PichakFragment target, View source) {
    this.target = target;

    View view;
    // The description names only the method because no fragment field is bound here; a missing id
    // throws IllegalStateException with that text.
    view = Utils.findRequiredView(source, R.id.inquiryLayout, "method 'onInquiryClick'");
    viewInquiryLayout = view;
    // The anonymous listener captures the final target parameter, so it calls the fragment
    // directly rather than going through this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquiryClick();
      }
    });
    // The text view gets its own listener with the same handler, so tapping either view runs
    // onInquiryClick.
    view = Utils.findRequiredView(source, R.id.inquiryTextView, "method 'onInquiryClick'");
    viewInquiryTextView = view;
    // All listeners share one debounce state, so two taps on different views before the reset runs
    // still trigger only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquiryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmationLayout, "method 'onConfirmClick'");
    viewConfirmationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmationTextView, "method 'onConfirmClick'");
    viewConfirmationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submissionLayout, "method 'onSubmitClick'");
    viewSubmissionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submissionTextView, "method 'onSubmitClick'");
    viewSubmissionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.transferLayout, "method 'onTransferClick'");
    viewTransferLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransferClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.transferTextView, "method 'onTransferClick'");
    viewTransferTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransferClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.returnedLayout, "method 'onReturnClick'");
    viewReturnedLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.returnedTextView, "method 'onReturnClick'");
    viewReturnedTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
  }

  @Override
  public void unbind() {
    PichakFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind throws at the check above.
    this.target = null;

    // Listeners are removed in the same order the constructor set them; the views themselves stay
    // in the layout.
    viewInquiryLayout.setOnClickListener(null);
    viewInquiryLayout = null;
    viewInquiryTextView.setOnClickListener(null);
    viewInquiryTextView = null;
    viewConfirmationLayout.setOnClickListener(null);
    viewConfirmationLayout = null;
    viewConfirmationTextView.setOnClickListener(null);
    viewConfirmationTextView = null;
    viewSubmissionLayout.setOnClickListener(null);
    viewSubmissionLayout = null;
    viewSubmissionTextView.setOnClickListener(null);
    viewSubmissionTextView = null;
    viewTransferLayout.setOnClickListener(null);
    viewTransferLayout = null;
    viewTransferTextView.setOnClickListener(null);
    viewTransferTextView = null;
    viewReturnedLayout.setOnClickListener(null);
    viewReturnedLayout = null;
    viewReturnedTextView.setOnClickListener(null);
    viewReturnedTextView = null;
  }
}
