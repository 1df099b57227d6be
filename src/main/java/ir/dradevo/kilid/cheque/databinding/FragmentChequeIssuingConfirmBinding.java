/*
 * Holds the confirm screen's list and its back and ok buttons. It has no inflate method, so the
 * caller inflates the layout itself and passes the root to bind.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_cheque_issuing_confirm (ChequeIssuingConfirmFragment). */
public final class FragmentChequeIssuingConfirmBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerChequeCollection;
    public final Button buttonBack;
    public final Button buttonOk;

    /**
     * Private, so bind is the only way in.
     */
    private FragmentChequeIssuingConfirmBinding(LinearLayout rootView, RecyclerView recyclerChequeCollection, Button buttonBack, Button buttonOk) {
        this.rootView = rootView;
        this.recyclerChequeCollection = recyclerChequeCollection;
        this.buttonBack = buttonBack;
        this.buttonOk = buttonOk;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeIssuingConfirmBinding bind(View view) {
        // Overwritten before every break, so 0 never reaches the message.
        int id = 0;
        missing: {
            // Lookups run in the order recycler, back, ok; the id set last names the first missing
            // view in the exception.
            id = R.id.recycler_cheque_collection;
            RecyclerView recycler = ViewBindings.findChildViewById(view, id);
            if (recycler == null) break missing;
            id = R.id.button_back;
            Button back = ViewBindings.findChildViewById(view, id);
            if (back == null) break missing;
            id = R.id.button_ok;
            Button ok = ViewBindings.findChildViewById(view, id);
            if (ok == null) break missing;
            // The given view itself must be a LinearLayout, since it becomes rootView through a
            // cast.
            return new FragmentChequeIssuingConfirmBinding((LinearLayout) view, recycler, back, ok);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
