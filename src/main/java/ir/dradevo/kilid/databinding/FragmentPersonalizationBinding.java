/*
 * Binds the personalization screen: bind finds a RecyclerView and a toolbar view under a
 * LinearLayout root, wraps the toolbar in ToolbarDoneBinding and keeps the three in final fields,
 * throwing NullPointerException naming the first missing id.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_personalization (PersonalizationFragment): the title bar and the deposits.
 */
public final class FragmentPersonalizationBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final ToolbarDoneBinding toolbar;

    private FragmentPersonalizationBinding(LinearLayout rootView, RecyclerView recyclerView, ToolbarDoneBinding toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentPersonalizationBinding bind(View view) {
        // The 0 is never used: id is reassigned before each lookup, so a break leaves it holding
        // the id that failed.
        int id = 0;
        // break missing skips the return and falls through to the throw.
        missing: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missing;
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) break missing;
            ToolbarDoneBinding toolbar = ToolbarDoneBinding.bind(toolbarView);
            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new FragmentPersonalizationBinding((LinearLayout) view, recyclerView, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
