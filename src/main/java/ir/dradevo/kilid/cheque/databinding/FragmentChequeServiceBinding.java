/*
 * Binds the single RecyclerView of the service layout under a LinearLayout root. inflate builds
 * the tree and delegates to bind, which returns an instance only if the RecyclerView is found and
 * otherwise throws NullPointerException with its resource name.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_cheque_service (ServicesMenuFragment). */
public final class FragmentChequeServiceBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvMenuItems;

    private FragmentChequeServiceBinding(LinearLayout rootView, RecyclerView rvMenuItems) {
        this.rootView = rootView;
        this.rvMenuItems = rvMenuItems;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added only when attachToParent is true,
     * which then needs a non-null parent.
     */
    public static FragmentChequeServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cheque_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChequeServiceBinding bind(View view) {
        // With one child, the labeled block has a single exit; id is set before the lookup, so the
        // throw names rv_menu_items.
        int id = 0;
        missing: {
            id = R.id.rv_menu_items;
            RecyclerView rvMenuItems = ViewBindings.findChildViewById(view, id);
            if (rvMenuItems == null) break missing;
            // The cast requires the layout root to be a LinearLayout.
            return new FragmentChequeServiceBinding((LinearLayout) view, rvMenuItems);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
