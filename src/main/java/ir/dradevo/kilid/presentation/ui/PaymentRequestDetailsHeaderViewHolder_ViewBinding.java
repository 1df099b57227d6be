package ir.dradevo.kilid.presentation.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

/**
 * Binds the header views of a PaymentRequestDetailsHeaderViewHolder into its fields and wires its
 * click handlers. This includes one button per status group (waiting, processing, ongoing,
 * success, fail), each calling the matching find method. unbind() reverses all of it and may run
 * only once per instance.
 */
public final class PaymentRequestDetailsHeaderViewHolder_ViewBinding implements Unbinder {
  public PaymentRequestDetailsHeaderViewHolder target;

  /**
   * Clickable views are kept apart from the target fields so unbind() can detach their listeners
   * after the target has been released. Every one of these must be set in the constructor, or
   * unbind() throws a NullPointerException.
   */
  public View sourceAccountView;

  public View signerPartView;

  public View attachmentContainerView;

  public View waitingButtonView;

  public View processingButtonView;

  public View ongoingButtonView;

  public View successButtonView;

  public View failButtonView;

  public View addAttachmentFileView;

  public View removeAttachmentActionView;

  /**
   * Lookups run in order and stop at the first id missing from source, or at the first view of the
   * wrong type. The exception message carries the quoted field or method description. When binding
   * succeeds, no field is left null.
   */
  public PaymentRequestDetailsHeaderViewHolder_ViewBinding(
      final PaymentRequestDetailsHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.paymentRequestIdContainer = Utils.findRequiredViewAsType(source, R.id.payment_request_id_container, "field 'paymentRequestIdContainer'", LinearLayout.class);
    target.paymentRequestId = Utils.findRequiredViewAsType(source, R.id.payment_request_id, "field 'paymentRequestId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.source_account, "field 'sourceAccount' and method 'onCopyClick'");
    target.sourceAccount = Utils.castView(view, R.id.source_account, "field 'sourceAccount'", TextView.class);
    sourceAccountView = view;
    // The anonymous listener holds the target parameter directly, so the handler keeps firing on a
    // stale holder until unbind() clears it. Debouncing ignores further clicks until the main
    // thread has run a pass, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCopyClick();
      }
    });
    target.iconSrc = Utils.findRequiredViewAsType(source, R.id.icon_src, "field 'iconSrc'", ImageView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.amountContainer = Utils.findRequiredViewAsType(source, R.id.amount_container, "field 'amountContainer'", LinearLayout.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'descriptionTitle'", TextView.class);
    // This is kept as a plain View, with no type check.
    view = Utils.findRequiredView(source, R.id.signer_part, "field 'signerPart' and method 'onSignersClick'");
    target.signerPart = view;
    signerPartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSignersClick();
      }
    });
    target.signerList = Utils.findRequiredViewAsType(source, R.id.signer_list, "field 'signerList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.attachment_container, "field 'attachmentContainer' and method 'onAttachmentContainerClick'");
    target.attachmentContainer = Utils.castView(view, R.id.attachment_container, "field 'attachmentContainer'", FrameLayout.class);
    attachmentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAttachmentContainerClick();
      }
    });
    // These are plain View lookups, so any view type is accepted under these ids.
    target.addAttachmentContainer = Utils.findRequiredView(source, R.id.add_attachment_container, "field 'addAttachmentContainer'");
    target.readyCountContainer = Utils.findRequiredView(source, R.id.ready_count_container, "field 'readyCountContainer'");
    target.waitingCount = Utils.findRequiredViewAsType(source, R.id.waiting_count, "field 'waitingCount'", TextView.class);
    // Each status group binds three views: a count TextView, a Button whose click runs the group's
    // find method, and a FrameLayout badge. Adding a group means a new view field here, matching
    // nulling lines in unbind(), and a listener reset there.
    view = Utils.findRequiredView(source, R.id.waiting_button, "field 'waitingButton' and method 'findWait'");
    target.waitingButton = Utils.castView(view, R.id.waiting_button, "field 'waitingButton'", Button.class);
    waitingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.findWait();
      }
    });
    target.waitingBadge = Utils.findRequiredViewAsType(source, R.id.waiting_badge, "field 'waitingBadge'", FrameLayout.class);
    target.processingCount = Utils.findRequiredViewAsType(source, R.id.processing_count, "field 'processingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.processing_button, "field 'processingButton' and method 'findProcess'");
    target.processingButton = Utils.castView(view, R.id.processing_button, "field 'processingButton'", Button.class);
    processingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.findProcess();
      }
    });
    target.processingBadge = Utils.findRequiredViewAsType(source, R.id.processing_badge, "field 'processingBadge'", FrameLayout.class);
    target.ongoingCount = Utils.findRequiredViewAsType(source, R.id.ongoing_count, "field 'ongoingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ongoing_button, "field 'ongoingButton' and method 'findOngoing'");
    target.ongoingButton = Utils.castView(view, R.id.ongoing_button, "field 'ongoingButton'", Button.class);
    ongoingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.findOngoing();
      }
    });
    target.ongoingBadge = Utils.findRequiredViewAsType(source, R.id.ongoing_badge, "field 'ongoingBadge'", FrameLayout.class);
    target.detailContainer = Utils.findRequiredView(source, R.id.detail_container, "field 'detailContainer'");
    target.readyCount = Utils.findRequiredViewAsType(source, R.id.ready_count, "field 'readyCount'", TextView.class);
    target.successCount = Utils.findRequiredViewAsType(source, R.id.success_count, "field 'successCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.success_button, "field 'successButton' and method 'findSuccess'");
    target.successButton = Utils.castView(view, R.id.success_button, "field 'successButton'", Button.class);
    successButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.findSuccess();
      }
    });
    target.successBadge = Utils.findRequiredViewAsType(source, R.id.success_badge, "field 'successBadge'", FrameLayout.class);
    target.failCount = Utils.findRequiredViewAsType(source, R.id.fail_count, "field 'failCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fail_button, "field 'failButton' and method 'findFail'");
    target.failButton = Utils.castView(view, R.id.fail_button, "field 'failButton'", Button.class);
    failButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.findFail();
      }
    });
    target.failBadge = Utils.findRequiredViewAsType(source, R.id.fail_badge, "field 'failBadge'", FrameLayout.class);
    target.attachmentFile = Utils.findRequiredViewAsType(source, R.id.attachment_file, "field 'attachmentFile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_attachment_file, "field 'addAttachmentFile' and method 'onAddAttachmentClick'");
    target.addAttachmentFile = Utils.castView(view, R.id.add_attachment_file, "field 'addAttachmentFile'", ImageView.class);
    addAttachmentFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddAttachmentClick();
      }
    });
    target.addDestinationDepositsToFavorites = Utils.findRequiredViewAsType(source, R.id.add_destination_deposits_to_favorites, "field 'addDestinationDepositsToFavorites'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.remove_attachment_action, "field 'removeAttachmentAction' and method 'onRemoveAttachmentClick'");
    target.removeAttachmentAction = Utils.castView(view, R.id.remove_attachment_action, "field 'removeAttachmentAction'", ImageView.class);
    removeAttachmentActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRemoveAttachmentClick();
      }
    });
    target.noteEditor = Utils.findRequiredViewAsType(source, R.id.note_editor, "field 'noteEditor'", EditText.class);
    target.savedContainer = Utils.findRequiredView(source, R.id.saved_container, "field 'savedContainer'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.scrollButons = Utils.findRequiredViewAsType(source, R.id.scroll_buttons, "field 'scrollButons'", HorizontalScrollView.class);
    target.mPayaWarning = Utils.findRequiredViewAsType(source, R.id.paya_warning, "field 'mPayaWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentRequestDetailsHeaderViewHolder target = this.target;
    // A second unbind() throws here. this.target is cleared on the next line, so the guard holds
    // for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the holder keeps no references into a view tree that may be
    // recycled or discarded.
    target.paymentRequestIdContainer = null;
    target.paymentRequestId = null;
    target.sourceAccount = null;
    target.iconSrc = null;
    target.amount = null;
    target.amountContainer = null;
    target.statusText = null;
    target.descriptionText = null;
    target.descriptionTitle = null;
    target.signerPart = null;
    target.signerList = null;
    target.progressBar = null;
    target.attachmentContainer = null;
    target.addAttachmentContainer = null;
    target.readyCountContainer = null;
    target.waitingCount = null;
    target.waitingButton = null;
    target.waitingBadge = null;
    target.processingCount = null;
    target.processingButton = null;
    target.processingBadge = null;
    target.ongoingCount = null;
    target.ongoingButton = null;
    target.ongoingBadge = null;
    target.detailContainer = null;
    target.readyCount = null;
    target.successCount = null;
    target.successButton = null;
    target.successBadge = null;
    target.failCount = null;
    target.failButton = null;
    target.failBadge = null;
    target.attachmentFile = null;
    target.addAttachmentFile = null;
    target.addDestinationDepositsToFavorites = null;
    target.removeAttachmentAction = null;
    target.noteEditor = null;
    target.savedContainer = null;
    target.indicator = null;
    target.scrollButons = null;
    target.mPayaWarning = null;

    // Listeners are removed after the fields because they are reached through the separate view
    // fields, not through the target. Dropping them releases the closures that hold the holder.
    sourceAccountView.setOnClickListener(null);
    sourceAccountView = null;
    signerPartView.setOnClickListener(null);
    signerPartView = null;
    attachmentContainerView.setOnClickListener(null);
    attachmentContainerView = null;
    waitingButtonView.setOnClickListener(null);
    waitingButtonView = null;
    processingButtonView.setOnClickListener(null);
    processingButtonView = null;
    ongoingButtonView.setOnClickListener(null);
    ongoingButtonView = null;
    successButtonView.setOnClickListener(null);
    successButtonView = null;
    failButtonView.setOnClickListener(null);
    failButtonView = null;
    addAttachmentFileView.setOnClickListener(null);
    addAttachmentFileView = null;
    removeAttachmentActionView.setOnClickListener(null);
    removeAttachmentActionView = null;
  }
}
