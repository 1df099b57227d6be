/*
 * Binds the status layout's RecyclerView, empty-message TextView and request Button to final
 * fields under a LinearLayout root. inflate builds the tree and delegates to bind; bind resolves
 * the three children in order and constructs the binding only when none is missing, otherwise it
 * throws NullPointerException naming the first absent id.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_cheque_request_status (ChequeRequestStatusFragment). */
public final class FragmentChequeRequestStatusBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Only the reference is held; no adapter or layout manager is attached anywhere in this class.
     */
    public final RecyclerView chequebookStatusRecyclerView;
    public final TextView emptyMessage;
    public final Button requestChequeButton;

    private FragmentChequeRequestStatusBinding(LinearLayout rootView, RecyclerView chequebookStatusRecyclerView, TextView emptyMessage, Button requestChequeButton) {
        this.rootView = rootView;
        this.chequebookStatusRecyclerView = chequebookStatusRecyclerView;
        this.emptyMessage = emptyMessage;
        this.requestChequeButton = requestChequeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added to it only when attachToParent is
     * true, which needs a non-null parent.
     */
    public static FragmentChequeRequestStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cheque_request_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeRequestStatusBinding bind(View view) {
        // Starting at 0 satisfies definite assignment; each step sets id before its lookup, so the
        // throw reports the id that failed.
        int id = 0;
        missing: {
            id = R.id.chequebook_status_recycler_view;
            RecyclerView chequebookStatusRecyclerView = ViewBindings.findChildViewById(view, id);
            if (chequebookStatusRecyclerView == null) break missing;
            id = R.id.empty_message;
            TextView emptyMessage = ViewBindings.findChildViewById(view, id);
            if (emptyMessage == null) break missing;
            id = R.id.request_cheque_button;
            Button requestChequeButton = ViewBindings.findChildViewById(view, id);
            if (requestChequeButton == null) break missing;
            // Every lookup has succeeded; the cast fails with ClassCastException if the layout
            // root is not a LinearLayout.
            return new FragmentChequeRequestStatusBinding((LinearLayout) view, chequebookStatusRecyclerView, emptyMessage, requestChequeButton);
        }
        // Example: if chequebook_status_recycler_view is missing, the first check breaks and the
        // message carries that entry's full resource name.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
