/*
 * Binds the three children of the select layout, two TextViews and a Button, to final fields under
 * a LinearLayout root. inflate builds the tree and delegates to bind, which resolves the children
 * in declaration order and either returns a fully populated instance or throws
 * NullPointerException naming the first absent id.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_cheque_request_select (ChequeRequestSelectFragment). */
public final class FragmentChequeRequestSelectBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView accountCard;
    public final TextView sheetCountCard;
    public final Button actionButton;

    private FragmentChequeRequestSelectBinding(LinearLayout rootView, TextView accountCard, TextView sheetCountCard, Button actionButton) {
        this.rootView = rootView;
        this.accountCard = accountCard;
        this.sheetCountCard = sheetCountCard;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent but is added to it only when attachToParent is
     * true; in that case parent must not be null.
     */
    public static FragmentChequeRequestSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cheque_request_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeRequestSelectBinding bind(View view) {
        // id starts at 0 only for definite assignment; it is overwritten before every lookup, so
        // the throw always reports a real resource id.
        int id = 0;
        missing: {
            id = R.id.account_card;
            TextView accountCard = ViewBindings.findChildViewById(view, id);
            if (accountCard == null) break missing;
            id = R.id.sheet_count_card;
            TextView sheetCountCard = ViewBindings.findChildViewById(view, id);
            if (sheetCountCard == null) break missing;
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton == null) break missing;
            // All three lookups have succeeded here; the cast needs the layout root to be a
            // LinearLayout.
            return new FragmentChequeRequestSelectBinding((LinearLayout) view, accountCard, sheetCountCard, actionButton);
        }
        // Example: with account_card present but sheet_count_card missing, id is
        // R.id.sheet_count_card when the block breaks, so that name appears in the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
