/*
 * Connects a DestinationViewHolder to the views of its item layout. The constructor finds each
 * required view by id and stores it in the holder's fields. It also attaches click listeners that
 * call the holder's add, delete, contact and favorites handlers. The four clickable views are kept
 * in this object's own fields so that unbind can detach their listeners. unbind clears every
 * holder field and listener, and a second call throws.
 */
package ir.dradevo.kilid.ui.adapter;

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
import ir.dradevo.kilid.customview.BottomSheetItemSelectorLayoutNoStyle;
import ir.dradevo.kilid.customview.MaterialEditText;

public class DestinationAdapter$DestinationViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object fills. unbind nulls it, and a null value is how a repeated
   * unbind is detected.
   */
  public DestinationAdapter.DestinationViewHolder target;

  /**
   * Each clickable view is kept here as well as in the holder, because unbind nulls the holder's
   * fields before it removes the listeners.
   */
  public View viewAddButton;

  public View viewDeleteAction;

  public View viewContacts;

  public View viewFavorites;

  public DestinationAdapter$DestinationViewHolder_ViewBinding(
      final DestinationAdapter.DestinationViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source or the view has another
    // class. The quoted description only goes into that error message.
    target.indexTextView = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'indexTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addButton, "field 'addButton' and method 'onAddClick'");
    target.addButton = view;
    viewAddButton = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap calls onAddClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.receiverName = Utils.findRequiredViewAsType(source, R.id.request_receiver_name, "field 'receiverName'", TextView.class);
    target.requestReferenceCodeLayout = Utils.findRequiredViewAsType(source, R.id.request_reference_code_layout, "field 'requestReferenceCodeLayout'", TextInputLayout.class);
    target.requestReferenceCode = Utils.findRequiredViewAsType(source, R.id.request_reference_code, "field 'requestReferenceCode'", MaterialEditText.class);
    target.bankLogo = Utils.findRequiredViewAsType(source, R.id.bank_logo, "field 'bankLogo'", ImageView.class);
    target.requestDestinationDeposit = Utils.findRequiredViewAsType(source, R.id.request_destination_deposit, "field 'requestDestinationDeposit'", MaterialEditText.class);
    target.requestAmount = Utils.findRequiredViewAsType(source, R.id.request_amount, "field 'requestAmount'", EditText.class);
    target.requestDescription = Utils.findRequiredViewAsType(source, R.id.destinationDescription, "field 'requestDescription'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.deleteAction, "field 'deleteAction' and method 'onDeleteClick'");
    target.deleteAction = view;
    viewDeleteAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_imageview, "field 'contactsImageView' and method 'onContactClick'");
    target.contactsImageView = view;
    viewContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClick();
      }
    });
    target.destinationContainer = Utils.findRequiredView(source, R.id.destinationContainer, "field 'destinationContainer'");
    target.reasonsBottomSheet = Utils.findRequiredViewAsType(source, R.id.reasons, "field 'reasonsBottomSheet'", BottomSheetItemSelectorLayoutNoStyle.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.reasonsTextInputLayout, "field 'bottomSheetLayout'", TextInputLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The favorites view gets only a click handler and has no holder field, so this binding object
    // is the only place that keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.favorites, "method 'onFavoritesClick'");
    viewFavorites = view;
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
    // Reading target into a local first lets the holder's fields be cleared after this.target is
    // nulled, which makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // The listeners are removed through the saved views because the holder's matching fields were
    // already nulled above.
    viewAddButton.setOnClickListener(null);
    viewAddButton = null;
    viewDeleteAction.setOnClickListener(null);
    viewDeleteAction = null;
    viewContacts.setOnClickListener(null);
    viewContacts = null;
    viewFavorites.setOnClickListener(null);
    viewFavorites = null;
  }
}
