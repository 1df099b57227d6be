/*
 * Wraps the root FrameLayout of an inflated layout and its empty_view child, held only as a plain
 * View: bind looks the child up by id, and getRoot returns the root.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/** Holds the views of layout_empty_view: the empty note (with its text, emptyPageErrTv) a list shows when it has no rows. */
public final class LayoutEmptyViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View emptyView;

    private LayoutEmptyViewBinding(final FrameLayout rootView, final View emptyView) {
        this.rootView = rootView;
        this.emptyView = emptyView;
    }

    /**
     * Throws NullPointerException naming empty_view when the child is absent; otherwise it casts
     * view to FrameLayout, which throws ClassCastException for any other root type.
     */
    public static LayoutEmptyViewBinding bind(final View view) {
        final View emptyView = ViewBindings.findChildViewById(view, R.id.empty_view);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.empty_view)));
        }
        return new LayoutEmptyViewBinding((FrameLayout) view, emptyView);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
