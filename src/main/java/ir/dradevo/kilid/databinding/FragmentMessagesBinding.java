/*
 * Binds the messages screen: bind finds a SwipeRefreshLayout, an EmptyRecyclerView and an
 * empty-state view under a LinearLayout root, in that order, wraps the empty-state view in
 * LayoutEmptyStateBinding and stores all in final fields. Here the refresh layout is a child of
 * the root, not the root itself.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

/** Holds the views of fragment_messages: the pull-to-refresh, the list and its empty page. */
public final class FragmentMessagesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final EmptyRecyclerView recyclerView;
    public final LayoutEmptyStateBinding emptyState;

    private FragmentMessagesBinding(final LinearLayout rootView, final SwipeRefreshLayout swipeRefresh,
                                    final EmptyRecyclerView recyclerView, final LayoutEmptyStateBinding emptyState) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.emptyState = emptyState;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentMessagesBinding bind(final View view) {
        // Each lookup is checked before the next runs, so only the first missing view in the order
        // refresh, list, empty state is reported.
        final SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(view, R.id.swipe_refresh);
        if (swipeRefresh == null) {
            throw missing(view, R.id.swipe_refresh);
        }
        final EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView == null) {
            throw missing(view, R.id.recycler_view);
        }
        final View emptyState = ViewBindings.findChildViewById(view, R.id.empty_state);
        if (emptyState == null) {
            throw missing(view, R.id.empty_state);
        }
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new FragmentMessagesBinding((LinearLayout) view, swipeRefresh, recyclerView,
                LayoutEmptyStateBinding.bind(emptyState));
    }

    /**
     * Builds the exception naming id's resource without throwing it; each caller throws it, so the
     * compiler sees that branch end.
     */
    private static NullPointerException missing(final View view, final int id) {
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
