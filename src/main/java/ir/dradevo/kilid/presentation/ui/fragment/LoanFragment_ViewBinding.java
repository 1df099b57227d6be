/*
 * Binds a LoanFragment's single ListView field from a root view. The lookup is required, so it
 * throws IllegalStateException if the id is missing or the view is not a ListView. unbind clears
 * the field and throws if it is called twice.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class LoanFragment_ViewBinding implements Unbinder {
  public LoanFragment target;

  public LoanFragment_ViewBinding(LoanFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_account, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
