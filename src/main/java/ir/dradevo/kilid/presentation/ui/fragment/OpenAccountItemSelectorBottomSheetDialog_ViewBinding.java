/*
 * Assigns the list, search box, empty-state text and title views of an
 * OpenAccountItemSelectorBottomSheetDialog layout to the dialog's fields, and nulls them again in
 * unbind. Each lookup fails fast, naming the field, if the id is absent or the view has another
 * type. No click handlers are wired, so unbind only clears references.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.SearchView;

public final class OpenAccountItemSelectorBottomSheetDialog_ViewBinding implements Unbinder {
  public OpenAccountItemSelectorBottomSheetDialog target;

  public OpenAccountItemSelectorBottomSheetDialog_ViewBinding(
      OpenAccountItemSelectorBottomSheetDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextView'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenAccountItemSelectorBottomSheetDialog target = this.target;
    // Throws on a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;
    target.emptyTextView = null;
    target.titleTv = null;
  }
}
