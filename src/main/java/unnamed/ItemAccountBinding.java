/*
 * Binds item_account, whose outer LinearLayout serves as both the root and the card field. bind
 * checks name and then number under it, and throws for the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of item_account: a chosen account's name and number. */
public final class ItemAccountBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout card;
    public final TextView name;
    public final TextView number;

    private ItemAccountBinding(LinearLayout rootView, LinearLayout card, TextView name, TextView number) {
        this.rootView = rootView;
        this.card = card;
        this.name = name;
        this.number = number;
    }

    public static ItemAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static ItemAccountBinding bind(View view) {
        // card is the root view itself, not a child found by id, so card and getRoot() return the
        // same LinearLayout.
        LinearLayout card = (LinearLayout) view;
        // When both ids are missing, only name is reported, because this lookup runs first.
        TextView name = ViewBindings.findChildViewById(view, R.id.name);
        if (name == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.name)));
        }
        TextView number = ViewBindings.findChildViewById(view, R.id.number);
        if (number == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.number)));
        }
        // This second cast of the same view cannot fail once the cast at the top of bind has
        // succeeded; a root that is not a LinearLayout throws ClassCastException there.
        return new ItemAccountBinding((LinearLayout) view, card, name, number);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
