/*
 * Gives typed access to the four required views of fragment_barat_list under a FrameLayout root.
 * inflate creates the layout from the parent's layout params and passes it to bind. bind looks the
 * views up in a fixed order and either returns the binding or throws for the first one missing.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_barat_list (BaratListFragment): the pull-to-refresh list, its empty text and the progress bar.
 */
public final class FragmentBaratListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView empty;
    public final ProgressBar progressBar;
    public final RecyclerView recycler;
    public final SwipeRefreshLayout srlRefreshApp;

    private FragmentBaratListBinding(FrameLayout rootView, TextView empty, ProgressBar progressBar, RecyclerView recycler, SwipeRefreshLayout srlRefreshApp) {
        this.rootView = rootView;
        this.empty = empty;
        this.progressBar = progressBar;
        this.recycler = recycler;
        this.srlRefreshApp = srlRefreshApp;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentBaratListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation; it is added by hand below, so a null
        // parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_barat_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentBaratListBinding bind(View view) {
        // Every break leaves id at the lookup that failed, so the message below names that view.
        // The starting 0 never reaches the message.
        int id = 0;
        missing: {
            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(view, id);
            // Lookups stop at the first miss. If empty and recycler are both absent, only empty is
            // reported.
            if (empty == null) break missing;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar == null) break missing;
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(view, id);
            if (recycler == null) break missing;
            id = R.id.srlRefreshApp;
            SwipeRefreshLayout srlRefreshApp = ViewBindings.findChildViewById(view, id);
            if (srlRefreshApp == null) break missing;
            // Reached only when all four views are found. A root that is not a FrameLayout fails
            // here with ClassCastException.
            return new FragmentBaratListBinding((FrameLayout) view, empty, progressBar, recycler, srlRefreshApp);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
