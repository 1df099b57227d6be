/*
 * Binds LoanFragment's list view from the source layout, throwing if it is missing. unbind nulls
 * that field and throws if the bindings were already cleared.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LoanFragment_ViewBinding implements Unbinder {
  public LoanFragment target;

  public LoanFragment_ViewBinding(LoanFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, 2131296324, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    LoanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
