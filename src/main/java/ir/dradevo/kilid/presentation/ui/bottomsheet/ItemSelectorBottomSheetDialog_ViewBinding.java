/*
 * Ties an ItemSelectorBottomSheetDialog to its layout through ButterKnife: the constructor finds
 * its RecyclerView, SearchView, empty-state TextView and title TextView in the given root view and
 * writes them into the dialog's fields, and unbind later nulls those same fields.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.common.view.customview.SearchView;
import ir.ba24.key.R;

public final class ItemSelectorBottomSheetDialog_ViewBinding implements Unbinder {
    public ItemSelectorBottomSheetDialog target;

    public ItemSelectorBottomSheetDialog_ViewBinding(ItemSelectorBottomSheetDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text only names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyTextView'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemSelectorBottomSheetDialog target = this.target;
        // Because target is cleared right after this check, a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchView = null;
        target.emptyTextView = null;
        target.titleTv = null;
    }
}
