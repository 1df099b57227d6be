/*
 * Wraps fragment_withdrawal_auth_completion: a LinearLayout root with seven children. They are the
 * state icon, the state title and description, a code layout, the register code and date texts,
 * and a retry button. inflate builds the tree and passes it to bind. bind checks the children in
 * field order and throws at once on the first one that is absent, so a returned binding always
 * holds all seven.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/** Holds the views of fragment_withdrawal_auth_completion: the request's state, its code and date, and retry. */
public final class FragmentWithdrawalAuthCompletionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView stateIcon;
    public final TextView stateTitle;
    public final TextView stateDescription;
    /**
     * A LinearLayout held apart from registerCode and registerDate. The binding does not link
     * them; each is found from the root by its own id.
     */
    public final LinearLayout codeLayout;
    public final TextView registerCode;
    public final TextView registerDate;
    public final Button retry;

    private FragmentWithdrawalAuthCompletionBinding(LinearLayout rootView, ImageView stateIcon, TextView stateTitle, TextView stateDescription, LinearLayout codeLayout, TextView registerCode, TextView registerDate, Button retry) {
        this.rootView = rootView;
        this.stateIcon = stateIcon;
        this.stateTitle = stateTitle;
        this.stateDescription = stateDescription;
        this.codeLayout = codeLayout;
        this.registerCode = registerCode;
        this.registerDate = registerDate;
        this.retry = retry;
    }

    public static FragmentWithdrawalAuthCompletionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false, so the inflated root itself comes back, and bind can cast it to
        // LinearLayout.
        View root = inflater.inflate(R.layout.fragment_withdrawal_auth_completion, parent, false);
        // addView is called on parent directly, so attachToParent set to true requires a non-null
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentWithdrawalAuthCompletionBinding bind(View view) {
        // Each of the seven lookups throws on its own, so once one fails the later ids are not
        // checked. With state_title and retry both absent, the message names state_title.
        ImageView stateIcon = ViewBindings.findChildViewById(view, R.id.state_icon);
        if (stateIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.state_icon)));
        }
        TextView stateTitle = ViewBindings.findChildViewById(view, R.id.state_title);
        if (stateTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.state_title)));
        }
        TextView stateDescription = ViewBindings.findChildViewById(view, R.id.state_description);
        if (stateDescription == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.state_description)));
        }
        // Found from the root like every other child, not searched for inside any other view.
        LinearLayout codeLayout = ViewBindings.findChildViewById(view, R.id.code_layout);
        if (codeLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.code_layout)));
        }
        TextView registerCode = ViewBindings.findChildViewById(view, R.id.register_code);
        if (registerCode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.register_code)));
        }
        TextView registerDate = ViewBindings.findChildViewById(view, R.id.register_date);
        if (registerDate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.register_date)));
        }
        Button retry = ViewBindings.findChildViewById(view, R.id.retry);
        if (retry == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.retry)));
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout, even
        // after all seven children were found.
        return new FragmentWithdrawalAuthCompletionBinding((LinearLayout) view, stateIcon, stateTitle, stateDescription, codeLayout, registerCode, registerDate, retry);
    }

    @Override
    public LinearLayout getRoot() {
        // Returns the same LinearLayout passed in at bind, typed narrower than ViewBinding's View.
        return rootView;
    }
}
