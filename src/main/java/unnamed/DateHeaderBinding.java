/*
 * Wraps an inflated date_header layout so callers reach its root FrameLayout and date text view as
 * fields. inflate builds the tree with the parent used only for layout parameters and adds it
 * afterwards when asked; bind wraps a tree that already exists, and both end in the private
 * constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Holds the views of date_header. */
public final class DateHeaderBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView dateText;

    private DateHeaderBinding(View root) {
        // The root must be a FrameLayout, or this cast throws ClassCastException.
        rootView = (FrameLayout) root;
        dateText = root.findViewById(R.id.date_text);
    }

    public static DateHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.date_header, parent, false);
        // With attach true the parent must be non-null, as it is used directly here.
        if (attach) {
            parent.addView(root);
        }
        return new DateHeaderBinding(root);
    }

    public static DateHeaderBinding bind(View root) {
        return new DateHeaderBinding(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
