/*
 * Wraps the item-selector sheet's root view and the three children that bind looks up by id, so
 * callers reach the list, title and search box through fields instead of repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The item-selector sheet (fragment_bottom_sheet_item_selector): its title, search box and list. */
public final class FragmentBottomSheetItemSelectorBinding implements ViewBinding {
    public final View rootView;

    public final RecyclerView list;

    public final TextView title;

    public final View searchView;

    private FragmentBottomSheetItemSelectorBinding(View rootView, RecyclerView list, TextView title, View searchView) {
        this.rootView = rootView;
        this.list = list;
        this.title = title;
        this.searchView = searchView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Uses plain findViewById with no null check, so a child whose id the layout lacks leaves its
     * field null instead of failing the bind; the root itself is also searched.
     */
    public static FragmentBottomSheetItemSelectorBinding bind(View rootView) {
        return new FragmentBottomSheetItemSelectorBinding(rootView, rootView.findViewById(R.id.recycler_view),
                rootView.findViewById(R.id.title_tv), rootView.findViewById(R.id.search_view));
    }
}
