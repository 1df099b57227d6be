/*
 * Binds the views of the cheque-book request confirmation layout, four TextViews and two Buttons
 * under a LinearLayout root, to final fields. inflate builds the view tree and passes its root to
 * bind. bind looks up each child by id in a fixed order and calls the private constructor only
 * when all six are found, so every instance holds non-null views.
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

/** Views of fragment_cheque_request_confirmation (ChequeRequestConfirmFragment). */
public final class FragmentChequeRequestConfirmationBinding implements ViewBinding {
    /**
     * Returned by getRoot; the cast in bind requires the layout's root element to be a
     * LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView tvChequebookName;
    public final TextView tvChequebookNumber;
    public final TextView tvChequebookOpenBy;
    public final TextView tvChequebookAmount;
    public final Button confirm;
    public final Button btnBack;

    /**
     * Arguments are positional and four share the type TextView, so swapping two of them in the
     * call from bind still compiles but binds the wrong views.
     */
    private FragmentChequeRequestConfirmationBinding(LinearLayout rootView, TextView tvChequebookName, TextView tvChequebookNumber, TextView tvChequebookOpenBy, TextView tvChequebookAmount, Button confirm, Button btnBack) {
        this.rootView = rootView;
        this.tvChequebookName = tvChequebookName;
        this.tvChequebookNumber = tvChequebookNumber;
        this.tvChequebookOpenBy = tvChequebookOpenBy;
        this.tvChequebookAmount = tvChequebookAmount;
        this.confirm = confirm;
        this.btnBack = btnBack;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent with attachToRoot false lets the inflater give the root layout params suited
     * to parent without adding it. addView then attaches it only when asked. When attachToParent
     * is true, parent must not be null.
     */
    public static FragmentChequeRequestConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cheque_request_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeRequestConfirmationBinding bind(View view) {
        // The 0 only satisfies definite assignment; each step overwrites id before its lookup, so
        // when break missing fires, id holds the id that was not found.
        int id = 0;
        missing: {
            id = R.id.tv_chequebook_name;
            TextView tvChequebookName = ViewBindings.findChildViewById(view, id);
            if (tvChequebookName == null) break missing;
            id = R.id.tv_chequebook_number;
            TextView tvChequebookNumber = ViewBindings.findChildViewById(view, id);
            if (tvChequebookNumber == null) break missing;
            id = R.id.tv_chequebook_open_by;
            TextView tvChequebookOpenBy = ViewBindings.findChildViewById(view, id);
            if (tvChequebookOpenBy == null) break missing;
            id = R.id.tv_chequebook_amount;
            TextView tvChequebookAmount = ViewBindings.findChildViewById(view, id);
            if (tvChequebookAmount == null) break missing;
            id = R.id.confirm;
            Button confirm = ViewBindings.findChildViewById(view, id);
            if (confirm == null) break missing;
            id = R.id.btn_back;
            Button btnBack = ViewBindings.findChildViewById(view, id);
            if (btnBack == null) break missing;
            // Reached only after all six lookups succeed; a layout root that is not a LinearLayout
            // throws ClassCastException here.
            return new FragmentChequeRequestConfirmationBinding((LinearLayout) view, tvChequebookName, tvChequebookNumber, tvChequebookOpenBy, tvChequebookAmount, confirm, btnBack);
        }
        // Example: if tv_chequebook_open_by is absent, the third check breaks with id still set to
        // R.id.tv_chequebook_open_by, and getResourceName puts its full package:type/entry name in
        // the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
