/*
 * Binds a SortHintDialog's check box field and routes debounced clicks on the confirm view to its
 * confirm method. unbind clears the field and that listener, and it throws on a second call.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public class SortHintDialog_ViewBinding implements Unbinder {
  public SortHintDialog target;

  public View                                       confirmView;

  public SortHintDialog_ViewBinding(final SortHintDialog target, View source) {
    this.target = target;

    View view;
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", CheckBox.class);
    // The confirm view is looked up only for its click, so its reference lives in confirmView and
    // not on the dialog.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    SortHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;

    // Removes the listener so that confirm is not called on the dialog after its check box field
    // has been nulled.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
