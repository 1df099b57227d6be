/*
 * Inflates or wraps fragment_cartable_chakad and resolves its search bar, filter and clear
 * buttons, filter list, refresh layout, list and empty-state view into final fields. bind checks
 * every child in a fixed order and throws instead of returning a partial binding. inflate is a
 * thin front end that inflates and then delegates to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;
import ir.dradevo.kilid.common.view.customview.ChooseBranchSearchBar;

/** Views of fragment_cartable_chakad (ChakadCartableFragment). */
public final class FragmentCartableChakadBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ChooseBranchSearchBar cartableSearch;
    public final View filterButton;
    public final ImageView clearButton;
    public final RecyclerView cartableFilterList;
    public final SwipeRefreshLayout cartableRefresh;
    public final RecyclerView cartableList;
    public final View emptyCartableLayout;

    private FragmentCartableChakadBinding(LinearLayout rootView, ChooseBranchSearchBar cartableSearch, View filterButton,
            ImageView clearButton, RecyclerView cartableFilterList, SwipeRefreshLayout cartableRefresh,
            RecyclerView cartableList, View emptyCartableLayout) {
        this.rootView = rootView;
        this.cartableSearch = cartableSearch;
        this.filterButton = filterButton;
        this.clearButton = clearButton;
        this.cartableFilterList = cartableFilterList;
        this.cartableRefresh = cartableRefresh;
        this.cartableList = cartableList;
        this.emptyCartableLayout = emptyCartableLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCartableChakadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params. The view
        // is then added by hand only when asked, so parent must be non-null when attachToParent is
        // true or addView throws.
        View root = inflater.inflate(R.layout.fragment_cartable_chakad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentCartableChakadBinding bind(View view) {
        // id always holds the id of the most recent lookup, so after a break it names the child
        // that was missing; the initial 0 is overwritten before any break can happen.
        int id = 0;
        missing: {
            id = R.id.cartable_search;
            ChooseBranchSearchBar cartableSearch = ViewBindings.findChildViewById(view, id);
            if (cartableSearch == null) break missing;
            id = R.id.filter_button;
            View filterButton = ViewBindings.findChildViewById(view, id);
            if (filterButton == null) break missing;
            id = R.id.clear_button;
            ImageView clearButton = ViewBindings.findChildViewById(view, id);
            if (clearButton == null) break missing;
            id = R.id.cartable_filter_list;
            RecyclerView cartableFilterList = ViewBindings.findChildViewById(view, id);
            if (cartableFilterList == null) break missing;
            id = R.id.cartable_refresh;
            SwipeRefreshLayout cartableRefresh = ViewBindings.findChildViewById(view, id);
            if (cartableRefresh == null) break missing;
            id = R.id.cartable_list;
            RecyclerView cartableList = ViewBindings.findChildViewById(view, id);
            if (cartableList == null) break missing;
            id = R.id.empty_cartable_layout;
            View emptyCartableLayout = ViewBindings.findChildViewById(view, id);
            if (emptyCartableLayout == null) break missing;
            // Reached only when all seven children were found; the cast requires the root to be a
            // LinearLayout.
            return new FragmentCartableChakadBinding((LinearLayout) view, cartableSearch, filterButton, clearButton,
                    cartableFilterList, cartableRefresh, cartableList, emptyCartableLayout);
        }
        // Example: if cartable_search and filter_button resolve but clear_button does not, the
        // break leaves id at R.id.clear_button and the message carries that resource's full name.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
