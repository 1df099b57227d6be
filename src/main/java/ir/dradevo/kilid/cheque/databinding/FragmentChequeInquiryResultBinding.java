/*
 * Holds the two children of the cheque inquiry result layout, a list and one action button. They
 * are found by the same inflate-then-bind steps as the other bindings here.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_cheque_inquiry_result (ChakadInquiryFragment). */
public final class FragmentChequeInquiryResultBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Button actionButton;

    /**
     * Private, so instances come only from bind.
     */
    private FragmentChequeInquiryResultBinding(LinearLayout rootView, RecyclerView recyclerView, Button actionButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentChequeInquiryResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cheque_inquiry_result, parent, false);
        // The parent is only touched when attachToParent is true, and must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeInquiryResultBinding bind(View view) {
        int id = 0;
        missing: {
            // Checked in order, so if both are missing the message names recycler_view.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missing;
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton == null) break missing;
            // Reaching this line means both lookups succeeded; the root must be a LinearLayout for
            // the cast.
            return new FragmentChequeInquiryResultBinding((LinearLayout) view, recyclerView, actionButton);
        }
        // Thrown for the id recorded last, which is the first lookup that came back null.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
