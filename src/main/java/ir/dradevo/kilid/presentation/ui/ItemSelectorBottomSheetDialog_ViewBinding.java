/*
 * Looks up the four views of an ItemSelectorBottomSheetDialog by id in the given root view and
 * stores them in its fields, then clears those fields when unbind runs.
 */
package ir.dradevo.kilid.presentation.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.SearchView;

public final class ItemSelectorBottomSheetDialog_ViewBinding implements Unbinder {
    public ItemSelectorBottomSheetDialog target;

    public ItemSelectorBottomSheetDialog_ViewBinding(ItemSelectorBottomSheetDialog target,
            View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with the id is missing or has another type,
        // naming the field in its message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'emptyTextView'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemSelectorBottomSheetDialog target = this.target;
        // Unbinding is allowed once; target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchView = null;
        target.emptyTextView = null;
        target.titleTv = null;
    }
}
