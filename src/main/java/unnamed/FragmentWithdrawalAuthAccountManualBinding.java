/*
 * Inflates the manual withdrawal-authorization account layout and binds eight required children.
 * bind looks each one up in a fixed sequence and builds the binding around the LinearLayout root
 * only once all of them are present. Callers reach the inputs, the LoadingButton and the info box
 * through public fields, and the root through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.presentation.ui.customview.LoadingButton;

/** Holds the views of fragment_withdrawal_auth_account_manual: the two numbers, the button and the account found. */
public final class FragmentWithdrawalAuthAccountManualBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextInputLayout customerNoLayout;
    public final TextInputEditText customerNoInputEt;
    public final TextInputLayout accountNoLayout;
    public final TextInputEditText accountNoInputEt;
    public final LoadingButton confirmButton;
    public final LinearLayout infoBox;
    public final TextView depositName;
    public final TextView depositType;

    /**
     * Parameter order matches the field order and bind's lookup order. The constructor is private
     * and only bind calls it, so every field it sets has passed a null check.
     */
    private FragmentWithdrawalAuthAccountManualBinding(LinearLayout rootView, TextInputLayout customerNoLayout, TextInputEditText customerNoInputEt, TextInputLayout accountNoLayout, TextInputEditText accountNoInputEt, LoadingButton confirmButton, LinearLayout infoBox, TextView depositName, TextView depositType) {
        this.rootView = rootView;
        this.customerNoLayout = customerNoLayout;
        this.customerNoInputEt = customerNoInputEt;
        this.accountNoLayout = accountNoLayout;
        this.accountNoInputEt = accountNoInputEt;
        this.confirmButton = confirmButton;
        this.infoBox = infoBox;
        this.depositName = depositName;
        this.depositType = depositType;
    }

    public static FragmentWithdrawalAuthAccountManualBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so that parent can supply layout params.
        // attachToParent true then adds the root explicitly, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_withdrawal_auth_account_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentWithdrawalAuthAccountManualBinding bind(View view) {
        // Lookups run top to bottom in field order, so with several views absent the message names
        // the earliest. For example, customer_no_layout is named before account_no_input_et.
        TextInputLayout customerNoLayout = ViewBindings.findChildViewById(view, R.id.customer_no_layout);
        if (customerNoLayout == null) {
            // getResourceName resolves the id through the view's Resources, so the message carries
            // the id's full resource name rather than its number.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.customer_no_layout)));
        }
        TextInputEditText customerNoInputEt = ViewBindings.findChildViewById(view, R.id.customer_no_input_et);
        if (customerNoInputEt == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.customer_no_input_et)));
        }
        TextInputLayout accountNoLayout = ViewBindings.findChildViewById(view, R.id.account_no_layout);
        if (accountNoLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.account_no_layout)));
        }
        TextInputEditText accountNoInputEt = ViewBindings.findChildViewById(view, R.id.account_no_input_et);
        if (accountNoInputEt == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.account_no_input_et)));
        }
        // The view at confirm_button must be a LoadingButton or a subclass of it. Another class
        // makes the inferred cast throw ClassCastException before the null check is reached.
        LoadingButton confirmButton = ViewBindings.findChildViewById(view, R.id.confirm_button);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.confirm_button)));
        }
        // info_box must be a LinearLayout, since it is held as one.
        LinearLayout infoBox = ViewBindings.findChildViewById(view, R.id.info_box);
        if (infoBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.info_box)));
        }
        TextView depositName = ViewBindings.findChildViewById(view, R.id.deposit_name);
        if (depositName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.deposit_name)));
        }
        // This is the last check; passing it means all eight views were found.
        TextView depositType = ViewBindings.findChildViewById(view, R.id.deposit_type);
        if (depositType == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.deposit_type)));
        }
        // The root view itself is cast to LinearLayout, so a root of a different class throws
        // ClassCastException after all the child checks have passed.
        return new FragmentWithdrawalAuthAccountManualBinding((LinearLayout) view, customerNoLayout, customerNoInputEt, accountNoLayout, accountNoInputEt, confirmButton, infoBox, depositName, depositType);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
