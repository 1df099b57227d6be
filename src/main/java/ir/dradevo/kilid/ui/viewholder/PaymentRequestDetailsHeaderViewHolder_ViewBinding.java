/*
 * Connects a PaymentRequestDetailsHeaderViewHolder to the views under a source view, and undoes
 * that connection. The constructor fills the holder's fields with required views found by id,
 * casting those that need a specific widget type. It also attaches debounced click listeners that
 * forward to the holder's handlers for copy, signers, the attachment container, adding and
 * removing an attachment, sort and sort type. Each view that gets a listener is also kept in one
 * of this binding's own fields, so unbind can detach it after clearing the holder's fields.
 */
package ir.dradevo.kilid.ui.viewholder;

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

public final class PaymentRequestDetailsHeaderViewHolder_ViewBinding implements Unbinder {
    public PaymentRequestDetailsHeaderViewHolder target;

    /**
     * These seven fields hold the views that received click listeners, each kept so that unbind
     * can remove its listener.
     */
    public View sourceAccountView;

    public View signerPartView;

    public View attachmentContainerView;

    public View addAttachmentFileView;

    public View removeAttachmentActionView;

    public View sortView;

    public View sortTypeView;

    public PaymentRequestDetailsHeaderViewHolder_ViewBinding(PaymentRequestDetailsHeaderViewHolder target, View source) {
        this.target = target;

        // Reused for each view that has a click handler, whether or not it also fills a field.
        View view;
        view = Utils.findRequiredView(source, R.id.source_account, "field 'sourceAccount' and method 'onCopyClick'");
        // castView checks that the found view is a TextView before it is stored, whereas
        // findRequiredView alone returns a plain View.
        target.sourceAccount = Utils.castView(view, R.id.source_account, "field 'sourceAccount'", TextView.class);
        sourceAccountView = view;
        // Clicks on the source account run onCopyClick; the debouncing listener drops a click that
        // comes right after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopyClick();
            }
        });
        // The view with id value goes into the amount field. Field names and ids do not always
        // match, so the id is what ties a field to the layout.
        target.amount = Utils.findRequiredViewAsType(source, R.id.value, "field 'amount'", TextView.class);
        target.statusText = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusText'", TextView.class);
        target.descriptionText = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'descriptionText'", TextView.class);
        target.descriptionTitle = Utils.findRequiredViewAsType(source, R.id.description_title, "field 'descriptionTitle'", TextView.class);
        // signerPart is a plain View field, so no type check is needed.
        view = Utils.findRequiredView(source, R.id.signer_part, "field 'signerPart' and method 'onSignersClick'");
        target.signerPart = view;
        signerPartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
            public void doClick(View p0) {
                target.onAttachmentContainerClick();
            }
        });
        // addAttachmentContainer, readyCountContainer, detailContainer, savedContainer and
        // sortHolder are plain View fields, found without a type check.
        target.addAttachmentContainer = Utils.findRequiredView(source, R.id.add_attachment_container, "field 'addAttachmentContainer'");
        target.readyCountContainer = Utils.findRequiredView(source, R.id.ready_count_container, "field 'readyCountContainer'");
        target.waitingCount = Utils.findRequiredViewAsType(source, R.id.waiting_count, "field 'waitingCount'", TextView.class);
        target.processingCount = Utils.findRequiredViewAsType(source, R.id.processing_count, "field 'processingCount'", TextView.class);
        target.detailContainer = Utils.findRequiredView(source, R.id.detail_panel, "field 'detailContainer'");
        target.readyCount = Utils.findRequiredViewAsType(source, R.id.ready_count, "field 'readyCount'", TextView.class);
        target.successCount = Utils.findRequiredViewAsType(source, R.id.success_count, "field 'successCount'", TextView.class);
        target.failCount = Utils.findRequiredViewAsType(source, R.id.fail_count, "field 'failCount'", TextView.class);
        target.attachmentFile = Utils.findRequiredViewAsType(source, R.id.attachment_file, "field 'attachmentFile'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.add_attachment_file, "field 'addAttachmentFile' and method 'onAddAttachmentClick'");
        target.addAttachmentFile = Utils.castView(view, R.id.add_attachment_file, "field 'addAttachmentFile'", ImageView.class);
        addAttachmentFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddAttachmentClick();
            }
        });
        // The view under this id must be a CheckBox, or the type check fails.
        target.addDestinationDepositsToFavorites = Utils.findRequiredViewAsType(source, R.id.add_destination_deposits_to_favorites, "field 'addDestinationDepositsToFavorites'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.action_remove_attachment, "field 'removeAttachmentAction' and method 'onRemoveAttachmentClick'");
        target.removeAttachmentAction = Utils.castView(view, R.id.action_remove_attachment, "field 'removeAttachmentAction'", ImageView.class);
        removeAttachmentActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveAttachmentClick();
            }
        });
        target.noteEditor = Utils.findRequiredViewAsType(source, R.id.note_editor, "field 'noteEditor'", EditText.class);
        target.savedContainer = Utils.findRequiredView(source, R.id.saved_panel, "field 'savedContainer'");
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicate, "field 'indicator'", ImageView.class);
        target.sortHolder = Utils.findRequiredView(source, R.id.sort_holder, "field 'sortHolder'");
        target.mPayaWarning = Utils.findRequiredViewAsType(source, R.id.paya_warning, "field 'mPayaWarning'", TextView.class);
        // The filter view is bound only to a handler, not to any holder field, so unbind clears
        // its listener but no field for it.
        view = Utils.findRequiredView(source, R.id.filter, "method 'onSortClick'");
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to MaterialButton before passing it, and fails
                // if the filter view is of another type.
                target.onSortClick(Utils.castParam(p0, "doClick", 0, "onSortClick", 0, MaterialButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.sort_type, "method 'onSortTypeClick'");
        sortTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // As with the filter view, the clicked view itself is passed to onSortTypeClick as
                // a MaterialButton.
                target.onSortTypeClick(Utils.castParam(p0, "doClick", 0, "onSortTypeClick", 0, MaterialButton.class));
            }
        });
    }

    @Override
    public void unbind() {
        PaymentRequestDetailsHeaderViewHolder target = this.target;
        // The first unbind sets target to null, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every holder field that the constructor set, dropping the holder's references to
        // the views.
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

        // Listeners are removed through this binding's own copies, because some of the holder
        // fields above are already null and the filter and sort type views have no holder field;
        // each removed listener held the holder.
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
