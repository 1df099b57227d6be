/*
 * Binds a DigitalSignatureDescriptionDialog to its layout. The justified message view is assigned
 * to mMessageTextView, and a click on the close view calls onClose through a debounced listener.
 * unbind clears the field and the listener, and it throws if repeated.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.justify.justify.RJustifyTextView;

public final class DigitalSignatureDescriptionDialog_ViewBinding implements Unbinder {
  public DigitalSignatureDescriptionDialog target;

  public View closeView;

  public DigitalSignatureDescriptionDialog_ViewBinding(DigitalSignatureDescriptionDialog target,
      View source) {
    this.target = target;

    View view;
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTextView'", RJustifyTextView.class);
    // The close view is needed only for its click, so it is kept in closeView rather than in any
    // field of the dialog.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    DigitalSignatureDescriptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextView = null;

    // Without this, the close view would still call onClose on a dialog whose binding has been
    // released.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
