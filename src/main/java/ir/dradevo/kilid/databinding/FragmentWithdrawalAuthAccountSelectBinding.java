/*
 * Wraps fragment_withdrawal_auth_account_select: a LinearLayout root with an accounts RecyclerView
 * and an add button. inflate builds the tree and passes it to bind. bind checks both children in
 * turn and throws at once on the first absent one, so any binding it returns has both.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/** Holds the views of fragment_withdrawal_auth_account_select: the chosen accounts and the add button. */
public final class FragmentWithdrawalAuthAccountSelectBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView accountsRecyclerView;
    public final Button addAccountButton;

    private FragmentWithdrawalAuthAccountSelectBinding(LinearLayout rootView, RecyclerView accountsRecyclerView, Button addAccountButton) {
        this.rootView = rootView;
        this.accountsRecyclerView = accountsRecyclerView;
        this.addAccountButton = addAccountButton;
    }

    public static FragmentWithdrawalAuthAccountSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false, so the returned view is the layout's own root, which bind casts to
        // LinearLayout. Attaching happens by hand afterwards.
        View root = inflater.inflate(R.layout.fragment_withdrawal_auth_account_select, parent, false);
        // parent is used only when attachToParent is true, so a null parent requires
        // attachToParent to be false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentWithdrawalAuthAccountSelectBinding bind(View view) {
        // The list is checked before the button, so when both are absent the message names
        // accounts_recycler_view.
        RecyclerView accountsRecyclerView = ViewBindings.findChildViewById(view, R.id.accounts_recycler_view);
        if (accountsRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.accounts_recycler_view)));
        }
        Button addAccountButton = ViewBindings.findChildViewById(view, R.id.add_account_button);
        if (addAccountButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.add_account_button)));
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new FragmentWithdrawalAuthAccountSelectBinding((LinearLayout) view, accountsRecyclerView, addAccountButton);
    }

    @Override
    public LinearLayout getRoot() {
        // getRoot narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
        return rootView;
    }
}
