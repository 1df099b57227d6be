/*
 * Wraps a cartable_summary root view: inflate and bind both go through the constructor, which
 * casts the root to FrameLayout and looks up summary_text once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Holds the views of cartable_summary. */
public final class SummaryBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView summaryText;

    private SummaryBinding(View root) {
        rootView = (FrameLayout) root;
        summaryText = root.findViewById(R.id.summary_text);
    }

    public static SummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflated detached, so parent only lends layout params, then added to parent only when
        // attach is true; parent must then be non-null.
        View root = inflater.inflate(R.layout.cartable_summary, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new SummaryBinding(root);
    }

    public static SummaryBinding bind(View root) {
        return new SummaryBinding(root);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
