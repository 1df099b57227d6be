/*
 * Gathers the cartable page's search bar, refresh layout, list, loading placeholder and empty-page
 * message from one root view, and groups the empty-page pair in the nested EmptyPage holder.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.common.view.customview.SearchBar;

/** Holds the views of fragment_cartable (CartableFragment, a page of the cartable). */
public final class FragmentCartableBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final SearchBar searchBar;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final View shimmerLayout;
    public final EmptyPage emptyPage;

    /** The message shown in place of the list. */
    public static final class EmptyPage {
        public final FrameLayout emptyPageContainer;
        public final TextView emptyMessage;

        /**
         * Searches the whole page root passed in, not a subtree of its own, so the first match for
         * each id anywhere in the page is taken.
         */
        EmptyPage(View root) {
            emptyPageContainer = root.findViewById(R.id.empty_page_container);
            emptyMessage = root.findViewById(R.id.empty_message);
        }
    }

    private FragmentCartableBinding(View root) {
        // The cast throws ClassCastException if the layout's root is not a LinearLayout; the
        // lookups below use findViewById without checks, so an absent id leaves that field null.
        rootView = (LinearLayout) root;
        searchBar = root.findViewById(R.id.search_bar);
        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
        shimmerLayout = root.findViewById(R.id.shimmer_layout);
        emptyPage = new EmptyPage(root);
    }

    public static FragmentCartableBinding bind(View root) {
        return new FragmentCartableBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
