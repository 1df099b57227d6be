/*
 * Wraps the root LinearLayout of an inflated layout and its confirm Button: bind finds the button
 * by id among the root's children and keeps both views, and getRoot returns that same root.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/** Holds the views of fragment_withdrawal_auth_rules: the button that accepts the rules. */
public final class FragmentWithdrawalAuthRulesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button confirmButton;

    private FragmentWithdrawalAuthRulesBinding(final LinearLayout rootView, final Button confirmButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
    }

    /** Throws NullPointerException when the layout lacks the confirm button. */
    public static FragmentWithdrawalAuthRulesBinding bind(final View view) {
        final Button confirmButton = ViewBindings.findChildViewById(view, R.id.confirm_button);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.confirm_button)));
        }
        // The root is cast without a check, so a layout whose root is not a LinearLayout fails
        // here with ClassCastException.
        return new FragmentWithdrawalAuthRulesBinding((LinearLayout) view, confirmButton);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
