/*
 * Binds a PaymentRequestDetailsHeaderViewHolderOld to the views of its item layout. The
 * constructor looks up each id in source, stores 26 of the views in the matching fields of target,
 * and puts a click listener on seven views; each listener calls one handler on target. Those seven
 * views are also kept in this object's fields so that unbind can remove their listeners later.
 * unbind may run only once, and after it every bound field of target is null.
 */
package ir.dradevo.kilid.presentation.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import ir.dradevo.kilid.R;

public final class PaymentRequestDetailsHeaderViewHolderOld_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets this to null, and a null here is how a second
   * unbind is caught.
   */
  public PaymentRequestDetailsHeaderViewHolderOld target;

  /**
   * This is the same view object as target.sourceAccount. It is kept here so unbind can still
   * clear its listener after target's fields are nulled, and the other view fields below follow
   * the same pattern.
   */
  public View sourceAccountView;

  public View signerPartView;

  public View attachmentContainerView;

  public View addAttachmentFileView;

  public View removeAttachmentActionView;

  /**
   * The sort and sortType views have no field in target, so these two fields are the only
   * references to them that this binding keeps.
   */
  public View sortView;

  public View sortTypeView;

  public PaymentRequestDetailsHeaderViewHolderOld_ViewBinding(
      final PaymentRequestDetailsHeaderViewHolderOld target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this text, if the id is not in
    // source. A layout that lacks the id therefore fails at bind time instead of leaving a null
    // field. A single lookup serves both the field and the handler, which is why the text names
    // both.
    view = Utils.findRequiredView(source, R.id.source_account, "field 'sourceAccount' and method 'onCopyClick'");
    // castView throws if the view found is not a TextView.
    target.sourceAccount = Utils.castView(view, R.id.source_account, "field 'sourceAccount'", TextView.class);
    sourceAccountView = view;
    // The anonymous listener captures the constructor's target parameter, not this.target. It
    // keeps calling the holder until unbind removes the listener. Debouncing drops a repeated
    // click that arrives before the earlier one is done.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCopyClick();
      }
    });
    // Views that have no handler are looked up and cast in one step.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
    target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'descriptionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signer_part, "field 'signerPart' and method 'onSignersClick'");
    // signerPart is typed as a plain View, so no cast is needed.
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
    target.addAttachmentContainer = Utils.findRequiredView(source, R.id.add_attachment_container, "field 'addAttachmentContainer'");
    target.readyCountContainer = Utils.findRequiredView(source, R.id.ready_count_container, "field 'readyCountContainer'");
    target.waitingCount = Utils.findRequiredViewAsType(source, R.id.waiting_count, "field 'waitingCount'", TextView.class);
    target.processingCount = Utils.findRequiredViewAsType(source, R.id.processing_count, "field 'processingCount'", TextView.class);
    target.detailContainer = Utils.findRequiredView(source, R.id.detail_container, "field 'detailContainer'");
    target.readyCount = Utils.findRequiredViewAsType(source, R.id.ready_count, "field 'readyCount'", TextView.class);
    target.successCount = Utils.findRequiredViewAsType(source, R.id.success_count, "field 'successCount'", TextView.class);
    target.failCount = Utils.findRequiredViewAsType(source, R.id.fail_count, "field 'failCount'", TextView.class);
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
    target.sortHolder = Utils.findRequiredView(source, R.id.sort_holder, "field 'sortHolder'");
    target.mPayaWarning = Utils.findRequiredViewAsType(source, R.id.paya_warning, "field 'mPayaWarning'", TextView.class);
    // sort has a handler but no field, so the text names only the method.
    view = Utils.findRequiredView(source, R.id.sort, "method 'onSortClick'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view only when the click happens. If sort were some other
        // widget, binding would still succeed, but the first click would throw.
        target.onSortClick(Utils.castParam(clicked, "doClick", 0, "onSortClick", 0, MaterialButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_type, "method 'onSortTypeClick'");
    sortTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSortTypeClick(Utils.castParam(clicked, "doClick", 0, "onSortTypeClick", 0, MaterialButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is set to null. Setting it to
    // null first makes any later call reach the exception.
    PaymentRequestDetailsHeaderViewHolderOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the item's views be collected while the holder is still
    // reachable.
    target.sourceAccount = null;
    target.amount = null;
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
    target.processingCount = null;
    target.detailContainer = null;
    target.readyCount = null;
    target.successCount = null;
    target.failCount = null;
    target.attachmentFile = null;
    target.addAttachmentFile = null;
    target.addDestinationDepositsToFavorites = null;
    target.removeAttachmentAction = null;
    target.noteEditor = null;
    target.savedContainer = null;
    target.indicator = null;
    target.sortHolder = null;
    target.mPayaWarning = null;

    // Each listener still holds the holder through the target it captured. If the listeners were
    // not removed, clicks would keep calling into a holder whose fields are now null.
    sourceAccountView.setOnClickListener(null);
    sourceAccountView = null;
    signerPartView.setOnClickListener(null);
    signerPartView = null;
    attachmentContainerView.setOnClickListener(null);
    attachmentContainerView = null;
    addAttachmentFileView.setOnClickListener(null);
    addAttachmentFileView = null;
    removeAttachmentActionView.setOnClickListener(null);
    removeAttachmentActionView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    sortTypeView.setOnClickListener(null);
    sortTypeView = null;
  }
}
