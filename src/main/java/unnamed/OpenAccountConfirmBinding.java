/*
 * Inflates fragment_confirm_open_account, optionally adds it to the parent, and checks that both
 * the description text and the details list exist before building the binding. The lookups run
 * after addView, so a failed check leaves the added view in the parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of fragment_confirm_open_account: the request's description and details. */
public final class OpenAccountConfirmBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView descriptionText;
    public final RecyclerView detailsList;

    private OpenAccountConfirmBinding(LinearLayout rootView, TextView descriptionText, RecyclerView detailsList) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.detailsList = detailsList;
    }

    public static OpenAccountConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_confirm_open_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        TextView description = ViewBindings.findChildViewById(root, R.id.description_text);
        RecyclerView details = ViewBindings.findChildViewById(root, R.id.details_list);
        // One check covers both views; the message names description_text when that is missing,
        // else details_list, so with both missing only the first is reported.
        if (description == null || details == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources()
                    .getResourceName(description == null ? R.id.description_text : R.id.details_list));
        }
        // The root cast requires a LinearLayout at the layout's top.
        return new OpenAccountConfirmBinding((LinearLayout) root, description, details);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
