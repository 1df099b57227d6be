/*
 * Binds the close-account item of a layout whose root is a LinearLayout, and fails at bind time if
 * that item is absent.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/** Holds the views of fragment_account_management: the close-account item. */
public final class FragmentAccountManagementBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView closeAccountItem;

    private FragmentAccountManagementBinding(final LinearLayout rootView, final TextView closeAccountItem) {
        this.rootView = rootView;
        this.closeAccountItem = closeAccountItem;
    }

    public static FragmentAccountManagementBinding bind(final View view) {
        // The item is searched for below view. If it is missing, the NullPointerException message
        // holds the full resource name, such as "ir.dradevo.kilid:id/close_account_item".
        final TextView closeAccountItem = ViewBindings.findChildViewById(view, R.id.close_account_item);
        if (closeAccountItem == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.close_account_item)));
        }
        // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
        return new FragmentAccountManagementBinding((LinearLayout) view, closeAccountItem);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
