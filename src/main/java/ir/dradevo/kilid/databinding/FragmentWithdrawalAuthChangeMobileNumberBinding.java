/*
 * Wraps fragment_withdrawal_auth_change_mobile_number: a LinearLayout root holding a confirmation
 * message text and a button for changing the number. inflate builds the tree and passes it to
 * bind. bind checks the two children in turn and throws on the first one that is absent, so a
 * returned binding always holds both views.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/** Holds the views of fragment_withdrawal_auth_change_mobile_number: the number to confirm and the change button. */
public final class FragmentWithdrawalAuthChangeMobileNumberBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView confirmationMessageTv;
    public final Button changeMobileNumberBtn;

    private FragmentWithdrawalAuthChangeMobileNumberBinding(LinearLayout rootView, TextView confirmationMessageTv, Button changeMobileNumberBtn) {
        this.rootView = rootView;
        this.confirmationMessageTv = confirmationMessageTv;
        this.changeMobileNumberBtn = changeMobileNumberBtn;
    }

    public static FragmentWithdrawalAuthChangeMobileNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false, so inflate returns the inflated root, not the parent, and that root is
        // what bind casts.
        View root = inflater.inflate(R.layout.fragment_withdrawal_auth_change_mobile_number, parent, false);
        // parent is dereferenced only on this branch, so it may be null only when attachToParent
        // is false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentWithdrawalAuthChangeMobileNumberBinding bind(View view) {
        // The text view is checked first, so when both ids are absent the exception names
        // confirmation_message_tv.
        TextView confirmationMessageTv = ViewBindings.findChildViewById(view, R.id.confirmation_message_tv);
        if (confirmationMessageTv == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.confirmation_message_tv)));
        }
        // The button's id is written exactly as the layout declares it, changeMobileNumberBtn, and
        // must match that name for the lookup to succeed.
        Button changeMobileNumberBtn = ViewBindings.findChildViewById(view, R.id.changeMobileNumberBtn);
        if (changeMobileNumberBtn == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.changeMobileNumberBtn)));
        }
        // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
        return new FragmentWithdrawalAuthChangeMobileNumberBinding((LinearLayout) view, confirmationMessageTv, changeMobileNumberBtn);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
