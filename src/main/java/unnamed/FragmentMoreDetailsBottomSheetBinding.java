/*
 * Inflates or wraps the more-details sheet and resolves its title, amount, balance, description
 * and reference-number texts and its share button. bind checks each child in a fixed order and
 * throws instead of returning a binding with a missing child.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Views of fragment_more_details_bottom_sheet (MoreDetailsBottomSheet): a transaction's details and its share button. */
public final class FragmentMoreDetailsBottomSheetBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final TextView amount;
    public final TextView balance;
    public final TextView description;
    public final TextView referenceNumber;
    public final Button shareButton;

    private FragmentMoreDetailsBottomSheetBinding(LinearLayout rootView, TextView title, TextView amount, TextView balance, TextView description, TextView referenceNumber, Button shareButton) {
        this.rootView = rootView;
        this.title = title;
        this.amount = amount;
        this.balance = balance;
        this.description = description;
        this.referenceNumber = referenceNumber;
        this.shareButton = shareButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMoreDetailsBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent provides layout params; a true attachToParent with a null
        // parent fails in addView.
        View root = inflater.inflate(R.layout.fragment_more_details_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentMoreDetailsBottomSheetBinding bind(View view) {
        // Holds the id of the lookup in progress; the 0 is never reported, because every break
        // happens after an assignment.
        int id = 0;
        missing: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) break missing;
            id = R.id.amount;
            TextView amount = ViewBindings.findChildViewById(view, id);
            if (amount == null) break missing;
            id = R.id.balance;
            TextView balance = ViewBindings.findChildViewById(view, id);
            if (balance == null) break missing;
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(view, id);
            if (description == null) break missing;
            id = R.id.referenceNumber;
            TextView referenceNumber = ViewBindings.findChildViewById(view, id);
            if (referenceNumber == null) break missing;
            // Example: if every text resolves but shareButton does not, id is R.id.shareButton
            // when the break jumps out, and that name goes into the message.
            id = R.id.shareButton;
            Button shareButton = ViewBindings.findChildViewById(view, id);
            if (shareButton == null) break missing;
            // Only reached when all six are non-null; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new FragmentMoreDetailsBottomSheetBinding((LinearLayout) view, title, amount, balance, description, referenceNumber, shareButton);
        }
        // The single exit for every break, naming the first missing child in lookup order.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
