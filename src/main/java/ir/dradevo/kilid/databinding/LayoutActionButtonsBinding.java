/*
 * Wraps the root LinearLayout of an inflated layout together with its cancel Button: bind finds
 * the button by id among the root's children and builds the binding, and getRoot returns the root
 * it was given.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of layout_action_buttons, the cancel button under a form.
 */
public final class LayoutActionButtonsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button cancelButton;

    private LayoutActionButtonsBinding(LinearLayout rootView, Button cancelButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static LayoutActionButtonsBinding bind(View view) {
        int id = 0;
        missing: {
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(view, id);
            // Break leaves the labeled block without reaching the return, so control falls to the
            // throw, whose message names the id stored just before the lookup.
            if (cancelButton == null) break missing;
            return new LayoutActionButtonsBinding((LinearLayout) view, cancelButton);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
