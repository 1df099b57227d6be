/*
 * Looks up five views of an OpenAccountItemSelectorBottomSheetDialog by id in the given root view,
 * stores them in its fields, and clears them when unbind runs; the recycler and title ids differ
 * from those used by ItemSelectorBottomSheetDialog_ViewBinding.
 */
package ir.dradevo.kilid.presentation.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.SearchView;

public final class OpenAccountItemSelectorBottomSheetDialog_ViewBinding implements Unbinder {
    public OpenAccountItemSelectorBottomSheetDialog target;

    public OpenAccountItemSelectorBottomSheetDialog_ViewBinding(
            OpenAccountItemSelectorBottomSheetDialog target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_text_view, "field 'emptyTextView'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // handle is bound as a plain View, so no type is checked for it.
        target.handle = Utils.findRequiredView(source, R.id.handle, "field 'handle'");
    }

    @Override
    public void unbind() {
        OpenAccountItemSelectorBottomSheetDialog target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so the dialog keeps no view references
        // after unbinding.
        target.recyclerView = null;
        target.searchView = null;
        target.emptyTextView = null;
        target.titleTv = null;
        target.handle = null;
    }
}
