/*
 * Binds the views of one favorite-deposit row to a FavoriteDepositsAdapter.ViewHolder and wires
 * the delete and edit icons to its onDeleteClick and onEditClick through debounced click
 * listeners. The icon views are also kept in this binding's own fields so unbind can detach those
 * listeners after clearing the holder's fields.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class FavoriteDepositsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FavoriteDepositsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the delete listener; editView serves the same role for the edit
   * icon.
   */
  public View deleteView;

  public View editView;

  public FavoriteDepositsAdapter$ViewHolder_ViewBinding(FavoriteDepositsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.depositNumber = Utils.findRequiredViewAsType(source, R.id.deposit_number_text_view, "field 'depositNumber'", TextView.class);
    target.depositName = Utils.findRequiredViewAsType(source, R.id.deposit_name_text_view, "field 'depositName'", TextView.class);
    // The same local view is reused: first found, then cast for the field, then given its
    // listener.
    view = Utils.findRequiredView(source, R.id.delete_imageview, "field 'deleteImageView' and method 'onDeleteClick'");
    target.deleteImageView = Utils.castView(view, R.id.delete_imageview, "field 'deleteImageView'", ImageView.class);
    deleteView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_imageview, "field 'editImageView' and method 'onEditClick'");
    target.editImageView = Utils.castView(view, R.id.edit_imageview, "field 'editImageView'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onEditClick receives the clicked view, while onDeleteClick takes no argument.
        target.onEditClick(p0);
      }
    });
    target.bankLogo = Utils.findRequiredViewAsType(source, R.id.bank_logo, "field 'bankLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    FavoriteDepositsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.depositNumber = null;
    target.depositName = null;
    target.deleteImageView = null;
    target.editImageView = null;
    target.bankLogo = null;

    // Listeners are removed so the icons no longer call into the released holder.
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
