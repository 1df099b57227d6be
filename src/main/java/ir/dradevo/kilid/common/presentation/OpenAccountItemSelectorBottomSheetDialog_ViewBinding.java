/*
 * Connects an OpenAccountItemSelectorBottomSheetDialog to its inflated layout. The constructor
 * looks up the list, search box, empty-state text, title and handle views under source and writes
 * them into the dialog's fields. unbind clears those fields again; it must follow construction and
 * may run only once.
 */
package ir.dradevo.kilid.common.presentation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.view.customview.SearchView;

public final class OpenAccountItemSelectorBottomSheetDialog_ViewBinding implements Unbinder {
  public OpenAccountItemSelectorBottomSheetDialog target;

  public OpenAccountItemSelectorBottomSheetDialog_ViewBinding(OpenAccountItemSelectorBottomSheetDialog target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails during binding instead
    // of leaving a null field. The quoted string names the field in that failure.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.handle = Utils.findRequiredView(source, R.id.handle, "field 'handle'");
  }

  @Override
  public void unbind() {
    OpenAccountItemSelectorBottomSheetDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;
    target.emptyTextView = null;
    target.titleTv = null;
    target.handle = null;
  }
}
