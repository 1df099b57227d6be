/*
 * Binds the confirm-cheque layout's three TextViews and accept and reject Buttons under a
 * LinearLayout root. inflate builds the tree and delegates to bind, which resolves the children in
 * order and calls the private constructor only when all five exist, otherwise throwing
 * NullPointerException with the first absent id's resource name.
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

/** Views of fragment_confirm_cheque (ConfirmChequeFragment). */
public final class FragmentConfirmChequeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView chequeSayyadId;
    public final TextView chequeAmount;
    public final TextView chequeDate;
    public final Button payAcceptButton;
    public final Button payRejectButton;

    /**
     * Arguments are positional: three TextViews then two Buttons. Swapping payAcceptButton and
     * payRejectButton in the call from bind still compiles but wires each field to the other
     * button.
     */
    private FragmentConfirmChequeBinding(LinearLayout rootView, TextView chequeSayyadId, TextView chequeAmount, TextView chequeDate, Button payAcceptButton, Button payRejectButton) {
        this.rootView = rootView;
        this.chequeSayyadId = chequeSayyadId;
        this.chequeAmount = chequeAmount;
        this.chequeDate = chequeDate;
        this.payAcceptButton = payAcceptButton;
        this.payRejectButton = payRejectButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added to it only when attachToParent is
     * true, which needs a non-null parent.
     */
    public static FragmentConfirmChequeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_confirm_cheque, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentConfirmChequeBinding bind(View view) {
        // The 0 exists only for definite assignment; every step sets id before looking it up, so
        // the throw reports the child that failed.
        int id = 0;
        missing: {
            id = R.id.cheque_sayyad_id;
            TextView chequeSayyadId = ViewBindings.findChildViewById(view, id);
            if (chequeSayyadId == null) break missing;
            id = R.id.cheque_amount;
            TextView chequeAmount = ViewBindings.findChildViewById(view, id);
            if (chequeAmount == null) break missing;
            id = R.id.cheque_date;
            TextView chequeDate = ViewBindings.findChildViewById(view, id);
            if (chequeDate == null) break missing;
            id = R.id.pay_accept_button;
            Button payAcceptButton = ViewBindings.findChildViewById(view, id);
            if (payAcceptButton == null) break missing;
            id = R.id.pay_reject_button;
            Button payRejectButton = ViewBindings.findChildViewById(view, id);
            if (payRejectButton == null) break missing;
            // All five lookups succeeded; the cast requires a LinearLayout root.
            return new FragmentConfirmChequeBinding((LinearLayout) view, chequeSayyadId, chequeAmount, chequeDate, payAcceptButton, payRejectButton);
        }
        // Example: if pay_reject_button is missing, the first four checks pass, id is
        // R.id.pay_reject_button at the break, and the message carries that name.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
