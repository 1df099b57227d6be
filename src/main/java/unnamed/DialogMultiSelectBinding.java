/*
 * inflate builds dialog_multi_select detached from the parent, adds it when asked and hands it to
 * bind. bind looks up the title, the list and the confirm button in that order and keeps them with
 * the root for direct field access.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of dialog_multi_select: the title, the list to tick and the confirm button. */
public final class DialogMultiSelectBinding implements ViewBinding {
    /**
     * Private, reached through getRoot, while the three child views are public fields.
     */
    private final LinearLayout rootView;
    public final TextView titleTv;
    public final RecyclerView recyclerView;
    public final Button submitButton;

    private DialogMultiSelectBinding(LinearLayout rootView, TextView titleTv, RecyclerView recyclerView, Button submitButton) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.recyclerView = recyclerView;
        this.submitButton = submitButton;
    }

    public static DialogMultiSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the parent's layout parameters while this code adds the root itself;
        // the parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_multi_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static DialogMultiSelectBinding bind(View view) {
        // Each id is turned into its resource name only on failure, so a complete layout needs no
        // name lookups.
        TextView titleTv = ViewBindings.findChildViewById(view, R.id.title_tv);
        if (titleTv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title_tv)));
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.recycler_view)));
        }
        Button submitButton = ViewBindings.findChildViewById(view, R.id.submit_button);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.submit_button)));
        }
        // The root must be a LinearLayout; any other root throws ClassCastException once all three
        // lookups pass.
        return new DialogMultiSelectBinding((LinearLayout) view, titleTv, recyclerView, submitButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
