/*
 * Connects a PaymentRequestDetailsHeaderViewHolder to its item layout in two steps. First, the
 * constructor resolves 41 ids in source into typed fields of target. Then it looks up ten of those
 * views again and attaches click listeners that call target's handlers. Because the steps are
 * separate, a view such as success_button is fetched twice, once as a field and once as a click
 * source, and both lookups give the same view. The fields view0 to view9 hold the clickable views
 * so that unbind can remove their listeners after it nulls target's fields.
 */
package ir.dradevo.kilid.presentation.ui;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

/** Binds PaymentRequestDetailsHeaderViewHolder's views and clicks, as its annotations name them. */
public class PaymentRequestDetailsHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null here marks the bindings as already cleared.
   */
  private PaymentRequestDetailsHeaderViewHolder target;

  /**
   * view0 to view4 are the success, fail, waiting, processing and ongoing buttons. view5 to view9
   * are add attachment, attachment container, remove attachment, source account and signer part.
   * This follows the order of the listener blocks in the constructor.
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

  public PaymentRequestDetailsHeaderViewHolder_ViewBinding(final PaymentRequestDetailsHeaderViewHolder target, View source) {
    this.target = target;
    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the field text, if the id is
    // missing or the view has another class. A layout that lacks any of these 41 ids therefore
    // fails at bind time.
    target.attachmentContainer = Utils.findRequiredViewAsType(source, R.id.attachment_container, "field 'attachmentContainer'", android.widget.FrameLayout.class);
    // Field names do not always match their ids: attachmentFile reads attachment_image and amount
    // reads amount_view. Layout edits must keep the id exactly; the field name does not matter.
    target.attachmentFile = Utils.findRequiredViewAsType(source, R.id.attachment_image, "field 'attachmentFile'", android.widget.ImageView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amount'", android.widget.TextView.class);
    target.amountContainer = Utils.findRequiredViewAsType(source, R.id.amount_container, "field 'amountContainer'", android.widget.LinearLayout.class);
    target.addAttachmentFile = Utils.findRequiredViewAsType(source, R.id.add_attachment_image, "field 'addAttachmentFile'", android.widget.ImageView.class);
    target.addAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.add_attachment_container, "field 'addAttachmentContainer'", View.class);
    target.addDestinationDepositsToFavorites = Utils.findRequiredViewAsType(source, R.id.add_destination_favorite, "field 'addDestinationDepositsToFavorites'", android.widget.CheckBox.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.removeAttachmentAction = Utils.findRequiredViewAsType(source, R.id.remove_attachment, "field 'removeAttachmentAction'", android.widget.ImageView.class);
    target.sourceAccount = Utils.findRequiredViewAsType(source, R.id.source_account, "field 'sourceAccount'", android.widget.TextView.class);
    target.iconSrc = Utils.findRequiredViewAsType(source, R.id.source_icon, "field 'iconSrc'", android.widget.ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", android.widget.ImageView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'", android.widget.TextView.class);
    target.paymentRequestId = Utils.findRequiredViewAsType(source, R.id.payment_request_id, "field 'paymentRequestId'", android.widget.TextView.class);
    target.paymentRequestIdContainer = Utils.findRequiredViewAsType(source, R.id.payment_request_id_container, "field 'paymentRequestIdContainer'", android.widget.LinearLayout.class);
    // signerPart and the other View-typed fields accept any widget, so this cast cannot fail.
    target.signerPart = Utils.findRequiredViewAsType(source, R.id.signer_part_add, "field 'signerPart'", View.class);
    target.signerList = Utils.findRequiredViewAsType(source, R.id.signer_list, "field 'signerList'", androidx.recyclerview.widget.RecyclerView.class);
    target.noteEditor = Utils.findRequiredViewAsType(source, R.id.note_editor, "field 'noteEditor'", android.widget.EditText.class);
    target.detailContainer = Utils.findRequiredViewAsType(source, R.id.transaction_detail_container, "field 'detailContainer'", View.class);
    target.successBadge = Utils.findRequiredViewAsType(source, R.id.success_badge, "field 'successBadge'", android.widget.FrameLayout.class);
    target.successButton = Utils.findRequiredViewAsType(source, R.id.success_button, "field 'successButton'", android.widget.Button.class);
    target.successCount = Utils.findRequiredViewAsType(source, R.id.success_count, "field 'successCount'", android.widget.TextView.class);
    target.failButton = Utils.findRequiredViewAsType(source, R.id.fail_button, "field 'failButton'", android.widget.Button.class);
    target.failBadge = Utils.findRequiredViewAsType(source, R.id.fail_badge, "field 'failBadge'", android.widget.FrameLayout.class);
    target.failCount = Utils.findRequiredViewAsType(source, R.id.fail_count, "field 'failCount'", android.widget.TextView.class);
    target.waitingButton = Utils.findRequiredViewAsType(source, R.id.waiting_button, "field 'waitingButton'", android.widget.Button.class);
    target.waitingBadge = Utils.findRequiredViewAsType(source, R.id.waiting_badge, "field 'waitingBadge'", android.widget.FrameLayout.class);
    target.waitingCount = Utils.findRequiredViewAsType(source, R.id.waiting_count, "field 'waitingCount'", android.widget.TextView.class);
    // The id here differs from the field name, and the id is the one that must match the layout.
    target.mPayaWarning = Utils.findRequiredViewAsType(source, R.id.pay_ayer_warning, "field 'mPayaWarning'", android.widget.TextView.class);
    target.readyCount = Utils.findRequiredViewAsType(source, R.id.ready_count, "field 'readyCount'", android.widget.TextView.class);
    target.readyCountContainer = Utils.findRequiredViewAsType(source, R.id.ready_count_container, "field 'readyCountContainer'", View.class);
    target.processingButton = Utils.findRequiredViewAsType(source, R.id.processing_button, "field 'processingButton'", android.widget.Button.class);
    target.processingBadge = Utils.findRequiredViewAsType(source, R.id.processing_badge, "field 'processingBadge'", android.widget.FrameLayout.class);
    target.processingCount = Utils.findRequiredViewAsType(source, R.id.processing_count, "field 'processingCount'", android.widget.TextView.class);
    target.ongoingButton = Utils.findRequiredViewAsType(source, R.id.ongoing_button, "field 'ongoingButton'", android.widget.Button.class);
    target.ongoingBadge = Utils.findRequiredViewAsType(source, R.id.ongoing_badge, "field 'ongoingBadge'", android.widget.FrameLayout.class);
    target.ongoingCount = Utils.findRequiredViewAsType(source, R.id.ongoing_count, "field 'ongoingCount'", android.widget.TextView.class);
    target.scrollButtons = Utils.findRequiredViewAsType(source, R.id.scroll_buttons, "field 'scrollButtons'", android.widget.HorizontalScrollView.class);
    // descriptionTitle and descriptionText read the ids txt_title and filter_title, which do not
    // share their names.
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'descriptionTitle'", android.widget.TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'descriptionText'", android.widget.TextView.class);
    target.savedContainer = Utils.findRequiredViewAsType(source, R.id.additional_info_container, "field 'savedContainer'", View.class);
    // This is a second lookup of success_button, which is already held in target.successButton.
    // The handler takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.success_button, "method 'findSuccess'");
    view0 = view;
    // The listener captures the constructor parameter target, so it still reaches the holder after
    // this.target is set to null. Only removing the listener in unbind breaks that link.
    // Debouncing drops a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findSuccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.fail_button, "method 'findFail'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findFail();
      }
    });
    view = Utils.findRequiredView(source, R.id.waiting_button, "method 'findWait'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findWait();
      }
    });
    view = Utils.findRequiredView(source, R.id.processing_button, "method 'findProcess'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findProcess();
      }
    });
    view = Utils.findRequiredView(source, R.id.ongoing_button, "method 'findOngoing'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findOngoing();
      }
    });
    // From here on, listeners attach to views that are already bound as fields:
    // add_attachment_image is addAttachmentFile, and so on down to signer_part_add as signerPart.
    view = Utils.findRequiredView(source, R.id.add_attachment_image, "method 'onAddAttachmentClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAttachmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.attachment_container, "method 'onAttachmentContainerClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_attachment, "method 'onRemoveAttachmentClick'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveAttachmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.source_account, "method 'onCopyClick'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signer_part_add, "method 'onSignersClick'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignersClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before the field is set to null. This lets the clearing below
    // still run, while a second unbind throws.
    PaymentRequestDetailsHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all 41 fields releases the item's views from the holder. Any holder code that reads
    // these fields after unbind gets null.
    target.attachmentContainer = null;
    target.attachmentFile = null;
    target.amount = null;
    target.amountContainer = null;
    target.addAttachmentFile = null;
    target.addAttachmentContainer = null;
    target.addDestinationDepositsToFavorites = null;
    target.progressBar = null;
    target.removeAttachmentAction = null;
    target.sourceAccount = null;
    target.iconSrc = null;
    target.indicator = null;
    target.statusText = null;
    target.paymentRequestId = null;
    target.paymentRequestIdContainer = null;
    target.signerPart = null;
    target.signerList = null;
    target.noteEditor = null;
    target.detailContainer = null;
    target.successBadge = null;
    target.successButton = null;
    target.successCount = null;
    target.failButton = null;
    target.failBadge = null;
    target.failCount = null;
    target.waitingButton = null;
    target.waitingBadge = null;
    target.waitingCount = null;
    target.mPayaWarning = null;
    target.readyCount = null;
    target.readyCountContainer = null;
    target.processingButton = null;
    target.processingBadge = null;
    target.processingCount = null;
    target.ongoingButton = null;
    target.ongoingBadge = null;
    target.ongoingCount = null;
    target.scrollButtons = null;
    target.descriptionTitle = null;
    target.descriptionText = null;
    target.savedContainer = null;
    // Each of the ten listeners is removed before its reference is dropped. view0 to view9 are
    // non-null here, because the constructor either sets all of them or throws, and then no
    // binding exists to unbind.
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
  }
}
