/*
 * Wraps the root LinearLayout of an inflated toolbar and its done TextView: bind finds the
 * TextView by id and builds the binding, and getRoot returns the stored root.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of toolbar_done, the title bar with a done button.
 */
public final class ToolbarDoneBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView done;

    private ToolbarDoneBinding(LinearLayout rootView, TextView done) {
        this.rootView = rootView;
        this.done = done;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static ToolbarDoneBinding bind(View view) {
        int id = 0;
        missing: {
            id = R.id.done;
            TextView done = ViewBindings.findChildViewById(view, id);
            // On a missing view, break exits the labeled block and falls to the throw, which names
            // the id stored in id before the lookup.
            if (done == null) break missing;
            return new ToolbarDoneBinding((LinearLayout) view, done);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
