/*
 * Binds a SejamDepositSelectionDialogFragment to its layout by storing its title text view and
 * deposit list in the fragment's fields. It attaches no listeners, so unbind only clears those two
 * fields, and calling unbind twice throws IllegalStateException.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;

public final class SejamDepositSelectionDialogFragment_ViewBinding implements Unbinder {
    public SejamDepositSelectionDialogFragment target;

    public SejamDepositSelectionDialogFragment_ViewBinding(SejamDepositSelectionDialogFragment target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.depositList = Utils.findRequiredViewAsType(source, R.id.depositList, "field 'depositList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SejamDepositSelectionDialogFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target before clearing the fields is what makes a repeated unbind fail fast.
        this.target = null;

        target.titleTv = null;
        target.depositList = null;
    }
}
