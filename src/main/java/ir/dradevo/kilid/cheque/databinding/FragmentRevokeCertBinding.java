/*
 * Gives typed access to the reason input and submit button of the fragment_revoke_cert layout,
 * whose root is a LinearLayout. inflate creates the layout unattached, adds it to the parent only
 * on request, and passes it to bind, which resolves both children by id or throws naming the first
 * one that is absent.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_revoke_cert (RevokeCertificateFragment). */
public final class FragmentRevokeCertBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText reasonInput;
    public final Button submitButton;

    private FragmentRevokeCertBinding(LinearLayout rootView, EditText reasonInput, Button submitButton) {
        this.rootView = rootView;
        this.reasonInput = reasonInput;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attach set to false returns the layout's own root, so bind receives that root
     * rather than the parent; attachToParent true with a null parent throws at addView.
     */
    public static FragmentRevokeCertBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_revoke_cert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentRevokeCertBinding bind(View view) {
        // Because it is set before each lookup, id still holds the absent view's id when a break
        // leaves the labelled block, so the exception message names that view.
        int id = 0;
        missing: {
            id = R.id.reason_input;
            EditText reasonInput = ViewBindings.findChildViewById(view, id);
            if (reasonInput == null) break missing;
            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(view, id);
            if (submitButton == null) break missing;
            return new FragmentRevokeCertBinding((LinearLayout) view, reasonInput, submitButton);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
