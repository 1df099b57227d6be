/*
 * Binds the card-activation form. It holds the card number, CVV2, expiry month and year, and
 * second-password fields, plus the next and submit buttons, all under one LinearLayout root.
 * inflate adds the root to the parent only after inflating it, and then delegates to bind. Every
 * child is fetched through FragmentKilidSignConfirmBinding.find with its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/**
 * Holds the views of fragment_kilid_activate_by_card (KilidActivateByCardFragment): the card's
 * number, CVV2, expiry month and year and second password, and the buttons that ask for the second
 * password and activate.
 */
public final class ActivateByCardBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etCardNumber;
    public final EditText etCVV2;
    public final EditText etMonth;
    public final EditText etYear;
    public final Button next;
    public final EditText etSecondPass;
    public final Button submit;

    private ActivateByCardBinding(LinearLayout rootView, EditText etCardNumber, EditText etCVV2, EditText etMonth,
            EditText etYear, Button next, EditText etSecondPass, Button submit) {
        this.rootView = rootView;
        this.etCardNumber = etCardNumber;
        this.etCVV2 = etCVV2;
        this.etMonth = etMonth;
        this.etYear = etYear;
        this.next = next;
        this.etSecondPass = etSecondPass;
        this.submit = submit;
    }

    public static ActivateByCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root the parent's layout params without
        // attaching it. A true attachToParent with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_kilid_activate_by_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static ActivateByCardBinding bind(View view) {
        // Java evaluates the cast and the arguments left to right. A root that is not a
        // LinearLayout therefore fails before any lookup, and the children are then fetched from
        // card number to submit.
        return new ActivateByCardBinding((LinearLayout) view,
                FragmentKilidSignConfirmBinding.find(view, R.id.et_card_number), FragmentKilidSignConfirmBinding.find(view, R.id.et_cvv2),
                FragmentKilidSignConfirmBinding.find(view, R.id.et_month), FragmentKilidSignConfirmBinding.find(view, R.id.et_year),
                FragmentKilidSignConfirmBinding.find(view, R.id.next), FragmentKilidSignConfirmBinding.find(view, R.id.et_second_pass),
                FragmentKilidSignConfirmBinding.find(view, R.id.submit));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
