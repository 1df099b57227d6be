/*
 * The constructor runs with the holder and that row's root view; unbind then releases the three
 * views so the holder stops referencing them.
 */
package ir.dradevo.kilid.presentation.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

/** Binds a card design row's picture, radio button and the row itself. */
public final class RegisterCardDesignAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RegisterCardDesignAdapter.ViewHolder target;

  public RegisterCardDesignAdapter$ViewHolder_ViewBinding(RegisterCardDesignAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of another type, so the row
    // layout must match these three types.
    target.cardDesignImg = Utils.findRequiredViewAsType(source, R.id.cardDesignImg, "field 'cardDesignImg'", ImageView.class);
    target.cardNameRadio = Utils.findRequiredViewAsType(source, R.id.cardNameRadio, "field 'cardNameRadio'", RadioButton.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterCardDesignAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardDesignImg = null;
    target.cardNameRadio = null;
    target.parentView = null;
  }
}
