/*
 * Wraps the root FrameLayout of an inflated layout and its empty_text child, which is a
 * LinearLayout: bind finds the child by id, throws when it is absent, and otherwise keeps both
 * views, and getRoot returns the root.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/** Holds the views of layout_empty_state: the empty page that holds the list's empty text. */
public final class LayoutEmptyStateBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout emptyText;

    private LayoutEmptyStateBinding(final FrameLayout rootView, final LinearLayout emptyText) {
        this.rootView = rootView;
        this.emptyText = emptyText;
    }

    /** Throws NullPointerException when the layout lacks empty_text. */
    public static LayoutEmptyStateBinding bind(final View view) {
        final LinearLayout emptyText = ViewBindings.findChildViewById(view, R.id.empty_text);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.empty_text)));
        }
        // The root is cast without a check, so a layout whose root is not a FrameLayout fails here
        // with ClassCastException.
        return new LayoutEmptyStateBinding((FrameLayout) view, emptyText);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
