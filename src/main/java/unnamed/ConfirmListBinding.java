/*
 * Holds the confirm button and list of a layout rooted in a CoordinatorLayout. bind looks up both
 * children by ID, confirm first, and throws with whichever is missing first. getRoot returns the
 * root view passed to bind, cast to CoordinatorLayout.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

public final class ConfirmListBinding implements ViewBinding {
    public final CoordinatorLayout rootLayout;
    public final MaterialButton confirmBtn;
    public final RecyclerView recyclerView;

    public ConfirmListBinding(final CoordinatorLayout rootLayout, final MaterialButton confirmBtn, final RecyclerView recyclerView) {
        this.rootLayout = rootLayout;
        this.confirmBtn = confirmBtn;
        this.recyclerView = recyclerView;
    }

    public static ConfirmListBinding bind(final View view) {
        // n tracks the ID currently being sought, so the exception names the one that failed. For
        // example, a missing list yields UiResourceIds.recycler's resource name.
        int n = UiResourceIds.confirm;
        final MaterialButton button = ViewBindings.findChildViewById(view, n);
        if (button != null) {
            n = UiResourceIds.recycler;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, n);
            if (recyclerView != null) {
                // The cast is unchecked, so a root of another type throws ClassCastException.
                return new ConfirmListBinding((CoordinatorLayout)view, button, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootLayout;
    }
}
