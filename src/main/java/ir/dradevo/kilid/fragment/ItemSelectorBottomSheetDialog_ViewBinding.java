/*
 * Binds ItemSelectorBottomSheetDialog's list, search view, empty-state text and title to the views
 * found in the source layout. Each lookup throws if its view is missing or has the wrong type.
 * unbind nulls all four fields and throws IllegalStateException if it is called again after the
 * bindings are cleared.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.customview.SearchView;

public final class ItemSelectorBottomSheetDialog_ViewBinding implements Unbinder {
  public ItemSelectorBottomSheetDialog target;

  public ItemSelectorBottomSheetDialog_ViewBinding(ItemSelectorBottomSheetDialog target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297253, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, 2131297331, "field 'searchView'", SearchView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, 2131296709, "field 'emptyTextView'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, 2131297517, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSelectorBottomSheetDialog target = this.target;
    // target is null only after an earlier unbind, so this check makes a repeated unbind fail
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;
    target.emptyTextView = null;
    target.titleTv = null;
  }
}
