/*
 * Binds the views of one destination row to a DestinationViewHolder through ButterKnife's lookup
 * helpers, and attaches debounced click handlers for add, delete, contact pick and favorites. The
 * constructor looks up each view by id in the given root. It keeps the four clickable views so
 * that unbind can detach their listeners. unbind clears the target's view fields and those
 * listeners, and it may run only once: a second call throws.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.BottomSheetItemSelectorLayoutNoStyle;
import ir.dradevo.kilid.presentation.ui.customview.MaterialEditText;

public class DestinationAdapter$DestinationViewHolder_ViewBinding implements Unbinder{

    /**
     * Holder that receives the bound views. unbind sets it to null and uses that null to detect a
     * repeated call.
     */
    public DestinationAdapter.DestinationViewHolder target;

    /**
     * The clickable views are also kept here because unbind nulls the target's fields before it
     * detaches the listeners, and it needs these references to do that.
     */
    public View addButtonView;

    public View deleteActionView;

    public View contactsView;

    public View favoritesView;

    public DestinationAdapter$DestinationViewHolder_ViewBinding(final DestinationAdapter.DestinationViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from source or the view is not of
        // the given class. The description string names the field in that error.
        target.indexTextView = Utils.findRequiredViewAsType(source, R.id.index_text_view, "field 'indexTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onAddClick'");
        target.addButton = view;
        addButtonView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // normally reaches onAddClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClick();
            }
        });
        target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
        target.requestReferenceCodeLayout = Utils.findRequiredViewAsType(source, R.id.request_reference_code_layout, "field 'requestReferenceCodeLayout'", TextInputLayout.class);
        target.requestReferenceCode = Utils.findRequiredViewAsType(source, R.id.request_reference_code, "field 'requestReferenceCode'", MaterialEditText.class);
        target.bankLogo = Utils.findRequiredViewAsType(source, R.id.bank_logo, "field 'bankLogo'", ImageView.class);
        target.requestDestinationDeposit = Utils.findRequiredViewAsType(source, R.id.request_destination_deposit, "field 'requestDestinationDeposit'", MaterialEditText.class);
        target.requestAmount = Utils.findRequiredViewAsType(source, R.id.request_amount, "field 'requestAmount'", EditText.class);
        target.requestDescription = Utils.findRequiredViewAsType(source, R.id.request_description, "field 'requestDescription'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.delete_action, "field 'deleteAction' and method 'onDeleteClick'");
        target.deleteAction = view;
        deleteActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.contacts_picker_image_view, "field 'contactsImageView' and method 'onContactClick'");
        target.contactsImageView = view;
        contactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactClick();
            }
        });
        target.destinationContainer = Utils.findRequiredView(source, R.id.destination_container, "field 'destinationContainer'");
        target.reasonsBottomSheet = Utils.findRequiredViewAsType(source, R.id.reasons_bottom_sheet, "field 'reasonsBottomSheet'", BottomSheetItemSelectorLayoutNoStyle.class);
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetLayout, "field 'bottomSheetLayout'", TextInputLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The favorites view is only a click target and no holder field receives it, so only
        // favoritesView keeps a reference for unbind.
        view = Utils.findRequiredView(source, R.id.favorites_picker_image_view, "method 'onFavoritesClick'");
        favoritesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavoritesClick();
            }
        });
    }

    @Override
    public void unbind() {
        DestinationAdapter.DestinationViewHolder target = this.target;
        // Because target is nulled just below, a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the holder's fields drops its references to the row views after unbinding.
        target.indexTextView = null;
        target.addButton = null;
        target.receiverName = null;
        target.requestReferenceCodeLayout = null;
        target.requestReferenceCode = null;
        target.bankLogo = null;
        target.requestDestinationDeposit = null;
        target.requestAmount = null;
        target.requestDescription = null;
        target.deleteAction = null;
        target.contactsImageView = null;
        target.destinationContainer = null;
        target.reasonsBottomSheet = null;
        target.bottomSheetLayout = null;
        target.progressBar = null;

        // Removing each listener releases the anonymous listener, which captures the holder
        // through target.
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        deleteActionView.setOnClickListener(null);
        deleteActionView = null;
        contactsView.setOnClickListener(null);
        contactsView = null;
        favoritesView.setOnClickListener(null);
        favoritesView = null;
    }
}
