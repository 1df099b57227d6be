/*
 * Binds the detail layout's RecyclerView and back Button under a CoordinatorLayout root. Only bind
 * is offered here, with no inflate, so the caller must already hold the inflated view. bind uses
 * nested checks instead of a labeled block.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.View;
import android.widget.Button;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_chequesheet_detail_info (ChequeSheetDetailFragment). */
public final class FragmentChequesheetDetailInfoBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final RecyclerView recyclerView;
    public final Button backButton;

    private FragmentChequesheetDetailInfoBinding(CoordinatorLayout rootView, RecyclerView recyclerView, Button backButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.backButton = backButton;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequesheetDetailInfoBinding bind(View view) {
        // id starts at the first real id, so if recycler_view is missing the throw reports it
        // directly.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
            // id is updated before the second lookup, so a missing back_button is reported by its
            // own name.
            id = R.id.back_button;
            Button backButton = ViewBindings.findChildViewById(view, id);
            if (backButton != null) {
                // The cast needs the root to be a CoordinatorLayout, matching the type getRoot
                // returns.
                return new FragmentChequesheetDetailInfoBinding((CoordinatorLayout) view, recyclerView, backButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
