package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of fragment_root, whose root is a FrameLayout with no children to bind.
 */
public final class FragmentRootBinding implements ViewBinding {
    public final FrameLayout rootLayout;

    public FragmentRootBinding(final FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /** A root that is not a FrameLayout throws ClassCastException here. */
    public static FragmentRootBinding bind(final View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentRootBinding((FrameLayout) view);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootLayout;
    }
}
