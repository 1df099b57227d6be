/*
 * Binds the revoke layout's eight children, four value TextViews, two LinearLayout containers, a
 * description TextView and the revoke Button, to final fields under a LinearLayout root. inflate
 * builds the tree and passes it to bind, which resolves the children in the order the fields are
 * declared. Only when all eight are found does it call the private constructor; otherwise it
 * throws NullPointerException naming the first absent id.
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

/** Views of fragment_cheque_revoke (ChequeRevokeFragment). */
public final class FragmentChequeRevokeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView bankNameValue;
    public final TextView sheetNumberValue;
    public final TextView chequeSerialValue;
    public final TextView amountValue;
    /**
     * Looked up by its own id like any other child; bind does not check that descriptionValue sits
     * inside it.
     */
    public final LinearLayout descriptionLayout;
    public final TextView descriptionValue;
    /**
     * Only the container is bound; none of its children are resolved or held by this class.
     */
    public final LinearLayout holdersLayout;
    public final Button revokeButton;

    /**
     * Arguments are positional and several share a type, five TextViews and two LinearLayouts, so
     * swapping two same-typed arguments in bind still compiles but binds the wrong views.
     */
    private FragmentChequeRevokeBinding(LinearLayout rootView, TextView bankNameValue, TextView sheetNumberValue,
            TextView chequeSerialValue, TextView amountValue, LinearLayout descriptionLayout, TextView descriptionValue,
            LinearLayout holdersLayout, Button revokeButton) {
        this.rootView = rootView;
        this.bankNameValue = bankNameValue;
        this.sheetNumberValue = sheetNumberValue;
        this.chequeSerialValue = chequeSerialValue;
        this.amountValue = amountValue;
        this.descriptionLayout = descriptionLayout;
        this.descriptionValue = descriptionValue;
        this.holdersLayout = holdersLayout;
        this.revokeButton = revokeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added only when attachToParent is true; that
     * path needs a non-null parent.
     */
    public static FragmentChequeRevokeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cheque_revoke, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeRevokeBinding bind(View view) {
        // The 0 satisfies definite assignment; id is overwritten before each lookup, so it names
        // the failing child when break missing fires.
        int id = 0;
        missing: {
            id = R.id.bankNameValue;
            TextView bankNameValue = ViewBindings.findChildViewById(view, id);
            if (bankNameValue == null) break missing;
            id = R.id.sheetNumberValue;
            TextView sheetNumberValue = ViewBindings.findChildViewById(view, id);
            if (sheetNumberValue == null) break missing;
            id = R.id.chequeSerialValue;
            TextView chequeSerialValue = ViewBindings.findChildViewById(view, id);
            if (chequeSerialValue == null) break missing;
            id = R.id.amountValue;
            TextView amountValue = ViewBindings.findChildViewById(view, id);
            if (amountValue == null) break missing;
            // Example: if descriptionLayout is missing while the four values before it exist, the
            // break happens here and the message names descriptionLayout, not descriptionValue.
            id = R.id.descriptionLayout;
            LinearLayout descriptionLayout = ViewBindings.findChildViewById(view, id);
            if (descriptionLayout == null) break missing;
            id = R.id.descriptionValue;
            TextView descriptionValue = ViewBindings.findChildViewById(view, id);
            if (descriptionValue == null) break missing;
            id = R.id.holdersLayout;
            LinearLayout holdersLayout = ViewBindings.findChildViewById(view, id);
            if (holdersLayout == null) break missing;
            id = R.id.revokeButton;
            Button revokeButton = ViewBindings.findChildViewById(view, id);
            if (revokeButton == null) break missing;
            // Reached only with all eight views found; a layout root other than a LinearLayout
            // throws ClassCastException.
            return new FragmentChequeRevokeBinding((LinearLayout) view, bankNameValue, sheetNumberValue, chequeSerialValue,
                    amountValue, descriptionLayout, descriptionValue, holdersLayout, revokeButton);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
