/*
 * Binds an UnsetDialog to its content view. The message and header text views go into the dialog's
 * fields, and the yes and no views get debounced listeners that call onYesClick and onNoClick.
 * unbind clears the fields and both listeners, and it throws if called again.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class UnsetDialog_ViewBinding implements Unbinder {
  public UnsetDialog target;

  /**
   * yesView and noView are kept only here, since the dialog has no fields for its buttons, so
   * unbind can still reach them.
   */
  public View yesView;
  public View noView;

  public UnsetDialog_ViewBinding(final UnsetDialog target, View source) {
    this.target = target;

    View view;
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageTextView'", TextView.class);
    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeaderTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yes, "method 'onYesClick'");
    yesView = view;
    // Debouncing means a fast double tap on yes calls onYesClick once, so that tap does not
    // trigger onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnsetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextView = null;
    target.mHeaderTextView = null;

    // Both listeners are removed so that neither button can call into the dialog after its text
    // view fields are null.
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
