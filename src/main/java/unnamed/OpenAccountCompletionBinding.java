/*
 * Inflates fragment_completion_open_account against the given parent, optionally adds it, then
 * finds its one required text view and passes both to the constructor, which only stores them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of fragment_completion_open_account: the description of the opened account. */
public final class OpenAccountCompletionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView descriptionText;

    private OpenAccountCompletionBinding(LinearLayout rootView, TextView descriptionText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
    }

    public static OpenAccountCompletionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent; parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_completion_open_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookup runs after any addView, so a missing id throws with the view already in the
        // parent.
        TextView description = ViewBindings.findChildViewById(root, R.id.description_text);
        if (description == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.description_text));
        }
        // The cast requires the layout's root to be a LinearLayout.
        return new OpenAccountCompletionBinding((LinearLayout) root, description);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
