/*
 * Connects a LimitationDialog to its inflated content view. The constructor assigns the loading,
 * data and two limit text views to the dialog's fields and routes clicks on the ok view to
 * onOkClick, and unbind undoes both. The dialog binds itself with ButterKnife.bind(this, inflate),
 * so source here is that inflated content.
 */
package ir.dradevo.kilid.presentation.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class LimitationDialog_ViewBinding implements Unbinder {
  public LimitationDialog target;

  /**
   * The ok view is held only here so its listener can be removed in unbind; the dialog has no
   * field for it.
   */
  public View okView;

  public LimitationDialog_ViewBinding(LimitationDialog target, View source) {
    this.target = target;

    View view;
    // All lookups are required, so a layout missing load, data or either limit view fails during
    // binding instead of later in the repository callback.
    target.mLoadView = Utils.findRequiredView(source, R.id.load, "field 'mLoadView'");
    target.mDataView = Utils.findRequiredView(source, R.id.data, "field 'mDataView'");
    target.mExternalLimitTextView = Utils.findRequiredViewAsType(source, R.id.external_limit, "field 'mExternalLimitTextView'", TextView.class);
    target.mInternalLimitationTextView = Utils.findRequiredViewAsType(source, R.id.internal_limit, "field 'mInternalLimitationTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    LimitationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadView = null;
    target.mDataView = null;
    target.mExternalLimitTextView = null;
    target.mInternalLimitationTextView = null;

    // Clearing the listener here means a later click does not call onOkClick on a dialog whose
    // fields are nulled.
    okView.setOnClickListener(null);
    okView = null;
  }
}
