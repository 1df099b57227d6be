/*
 * Binds the views of one payment destination row, whose root is a CardView, to typed fields so
 * callers avoid repeated lookups. inflate creates the row from R.layout.row_destination, attaches
 * it to the parent if asked, and always hands the new view to bind. bind looks up seventeen
 * required children by ID and either returns a binding holding all of them or throws, so a
 * returned binding never has a null field. getRoot exposes the CardView so the row can be placed
 * in a list or container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.dradevo.kilid.presentation.ui.customview.RtlTextInputLayout;
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue;
import ir.dradevo.kilid.presentation.ui.customview.BottomSheetItemSelectorLayoutNoStyle;
import ir.dradevo.kilid.presentation.ui.customview.MaterialEditText;

public final class RowDestinationBinding implements ViewBinding {
    /**
     * Bound to R.id.add_destintion, spelled as in the resources.
     */
    public final FloatingActionButton addDestinationButton;
    public final ImageView bankLogo;
    public final ImageView contactsImageView;
    public final ImageView deletePaymentDestination;
    public final LinearLayout destinationContainer;
    public final TextView destinationName;
    /**
     * Bound to R.id.favorites.
     */
    public final ImageView favoritesIcon;
    /**
     * Bound to R.id.index.
     */
    public final TextView indexText;
    /**
     * Bound to R.id.textView11; the field takes its name from the constructor's last parameter,
     * not from the ID.
     */
    public final TextView label;
    public final LinearLayout paymentDestinationItemContainer;
    public final ProgressBar progressBar;
    /**
     * The view passed to bind, cast to CardView; getRoot returns it.
     */
    public final CardView rootView;
    /**
     * Typed with ReasonKeyValue here, although the constructor takes a raw
     * BottomSheetItemSelectorLayoutNoStyle, so the element type is assumed and never checked.
     */
    public final BottomSheetItemSelectorLayoutNoStyle<ReasonKeyValue> reasonsBottomSheet;
    /**
     * The four MaterialEditText fields take the constructor parameters amountEditText,
     * descriptionEditText, destinationDepositEditText and referenceEditText, in that order.
     */
    public final MaterialEditText requestAmount;
    public final MaterialEditText requestDescription;
    public final MaterialEditText requestDestinationDeposit;
    /**
     * Bound to R.id.request_refrence_code; the layout that wraps it is the next field.
     */
    public final MaterialEditText requestReferenceCode;
    public final RtlTextInputLayout requestReferenceCodeLayout;

    /**
     * Parameters follow field order except label, which comes last, and bind passes its arguments
     * in this order.
     */
    public RowDestinationBinding(CardView rootView, FloatingActionButton addDestinationButton, ImageView bankLogo, ImageView contactsImageView, ImageView deletePaymentDestination, LinearLayout destinationContainer, TextView destinationName, ImageView favoritesIcon, TextView indexText, LinearLayout paymentDestinationItemContainer, ProgressBar progressBar, BottomSheetItemSelectorLayoutNoStyle reasonsBottomSheet, MaterialEditText amountEditText, MaterialEditText descriptionEditText, MaterialEditText destinationDepositEditText, MaterialEditText referenceEditText, RtlTextInputLayout referenceCodeLayout, TextView label) {
        this.rootView = rootView;
        this.addDestinationButton = addDestinationButton;
        this.bankLogo = bankLogo;
        this.contactsImageView = contactsImageView;
        this.deletePaymentDestination = deletePaymentDestination;
        this.destinationContainer = destinationContainer;
        this.destinationName = destinationName;
        this.favoritesIcon = favoritesIcon;
        this.indexText = indexText;
        this.paymentDestinationItemContainer = paymentDestinationItemContainer;
        this.progressBar = progressBar;
        this.reasonsBottomSheet = reasonsBottomSheet;
        this.requestAmount = amountEditText;
        this.requestDescription = descriptionEditText;
        this.requestDestinationDeposit = destinationDepositEditText;
        this.requestReferenceCode = referenceEditText;
        this.requestReferenceCodeLayout = referenceCodeLayout;
        this.label = label;
    }

    /**
     * Each lookup runs only if the previous one succeeded, and id is updated before each lookup,
     * so at the throw it holds the ID of the first view not found. For example, if bank_logo is
     * absent, the chain stops there with id = R.id.bank_logo, and the later views are never
     * searched.
     */
    public static RowDestinationBinding bind(View view) {
        int id = R.id.add_destintion;
        // findChildViewById searches the descendants of the given view, not the view itself, so
        // the root cannot satisfy any of these IDs; a root that is not a ViewGroup makes this
        // first lookup return null.
        FloatingActionButton addDestinationButton = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.add_destintion);
        if (addDestinationButton != null) {
            id = R.id.bank_logo;
            ImageView bankLogo = (ImageView) ViewBindings.findChildViewById(view, R.id.bank_logo);
            if (bankLogo != null) {
                id = R.id.contactsImageView;
                ImageView contactsImageView = (ImageView) ViewBindings.findChildViewById(view, R.id.contactsImageView);
                if (contactsImageView != null) {
                    id = R.id.delete_payment_destination;
                    ImageView deletePaymentDestination = (ImageView) ViewBindings.findChildViewById(view, R.id.delete_payment_destination);
                    if (deletePaymentDestination != null) {
                        id = R.id.destination_container;
                        LinearLayout destinationContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.destination_container);
                        if (destinationContainer != null) {
                            id = R.id.destination_name;
                            TextView destinationName = (TextView) ViewBindings.findChildViewById(view, R.id.destination_name);
                            if (destinationName != null) {
                                id = R.id.favorites;
                                ImageView favoritesIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.favorites);
                                if (favoritesIcon != null) {
                                    id = R.id.index;
                                    TextView indexText = (TextView) ViewBindings.findChildViewById(view, R.id.index);
                                    if (indexText != null) {
                                        id = R.id.payment_destination_item_container;
                                        LinearLayout paymentDestinationItemContainer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.payment_destination_item_container);
                                        if (paymentDestinationItemContainer != null) {
                                            id = R.id.progressBar;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
                                            if (progressBar != null) {
                                                id = R.id.reasons_bottom_sheet;
                                                // Cast to the raw type; only the field declaration
                                                // supplies the generic argument.
                                                BottomSheetItemSelectorLayoutNoStyle reasonsBottomSheet = (BottomSheetItemSelectorLayoutNoStyle) ViewBindings.findChildViewById(view, R.id.reasons_bottom_sheet);
                                                if (reasonsBottomSheet != null) {
                                                    id = R.id.request_amount;
                                                    MaterialEditText amountEditText = (MaterialEditText) ViewBindings.findChildViewById(view, R.id.request_amount);
                                                    if (amountEditText != null) {
                                                        id = R.id.request_description;
                                                        MaterialEditText descriptionEditText = (MaterialEditText) ViewBindings.findChildViewById(view, R.id.request_description);
                                                        if (descriptionEditText != null) {
                                                            id = R.id.request_destination_deposit;
                                                            MaterialEditText destinationDepositEditText = (MaterialEditText) ViewBindings.findChildViewById(view, R.id.request_destination_deposit);
                                                            if (destinationDepositEditText != null) {
                                                                id = R.id.request_refrence_code;
                                                                MaterialEditText referenceEditText = (MaterialEditText) ViewBindings.findChildViewById(view, R.id.request_refrence_code);
                                                                if (referenceEditText != null) {
                                                                    id = R.id.request_refrence_code_layout;
                                                                    RtlTextInputLayout referenceCodeLayout = (RtlTextInputLayout) ViewBindings.findChildViewById(view, R.id.request_refrence_code_layout);
                                                                    if (referenceCodeLayout != null) {
                                                                        id = R.id.textView11;
                                                                        TextView label = (TextView) ViewBindings.findChildViewById(view, R.id.textView11);
                                                                        if (label != null) {
                                                                            // The root is cast only after all seventeen lookups
                                                                            // succeed, so a root of another type throws
                                                                            // ClassCastException here instead of the
                                                                            // missing-view error.
                                                                            return new RowDestinationBinding((CardView) view, addDestinationButton, bankLogo, contactsImageView, deletePaymentDestination, destinationContainer, destinationName, favoritesIcon, indexText, paymentDestinationItemContainer, progressBar, reasonsBottomSheet, amountEditText, descriptionEditText, destinationDepositEditText, referenceEditText, referenceCodeLayout, label);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its package:type/name form for the message,
        // which is thrown as a NullPointerException because the lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public CardView getRoot() {
        // Narrows ViewBinding.getRoot's return type to CardView, so callers need no cast.
        return this.rootView;
    }

    public static RowDestinationBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the row itself rather than
        // the parent. viewGroup still supplies layout params and may be null only when
        // attachToParent is false.
        View view = layoutInflater.inflate(R.layout.row_destination, viewGroup, false);
        // Attaching after inflation keeps bind working on the row view; with attachToParent true,
        // a null viewGroup throws here.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        // A missing child surfaces here as an exception, possibly after the row has already been
        // added to viewGroup.
        return bind(view);
    }
}
