/*
 * Inflates or wraps the cartable menu sheet and resolves its daily-amount, statement, transfer and
 * container views. bind drives the lookups from one id array and hands the found views to the
 * constructor by index, casting each to its declared type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of fragment_cartable_menu_bottom_sheet (CartableMenuBottomSheet). */
public final class FragmentCartableMenuBottomSheetBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView tvInternalDailyAmount;
    public final TextView tvExternalDailyAmount;
    public final TextView tvStatement;
    public final LinearLayout depositedChequesContainer;
    public final TextView tvChequeTransfer;
    public final LinearLayout chequeBookContainer;
    public final LinearLayout paymentConditionContainer;
    public final TextView tvTransfer;

    public FragmentCartableMenuBottomSheetBinding(final LinearLayout rootLayout, final TextView tvInternalDailyAmount,
                                                  final TextView tvExternalDailyAmount, final TextView tvStatement,
                                                  final LinearLayout depositedChequesContainer, final TextView tvChequeTransfer,
                                                  final LinearLayout chequeBookContainer, final LinearLayout paymentConditionContainer,
                                                  final TextView tvTransfer) {
        this.rootLayout = rootLayout;
        this.tvInternalDailyAmount = tvInternalDailyAmount;
        this.tvExternalDailyAmount = tvExternalDailyAmount;
        this.tvStatement = tvStatement;
        this.depositedChequesContainer = depositedChequesContainer;
        this.tvChequeTransfer = tvChequeTransfer;
        this.chequeBookContainer = chequeBookContainer;
        this.paymentConditionContainer = paymentConditionContainer;
        this.tvTransfer = tvTransfer;
    }

    public static FragmentCartableMenuBottomSheetBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Attach false keeps the layout params from parent while deferring the add; parent must be
        // non-null when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_cartable_menu_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCartableMenuBottomSheetBinding bind(final View view) {
        // The array's order is the contract with the constructor call below. Index 3 must stay
        // depositedChequesContainer, cast to LinearLayout, and index 7 tvTransfer, so inserting or
        // moving an id means updating every later index.
        final int[] ids = {R.id.tvInternalDailyAmount, R.id.tvExternalDailyAmount, R.id.tvStatement,
                R.id.depositedChequesContainer, R.id.tvChequeTransfer, R.id.chequeBookContainer,
                R.id.paymentConditionContainer, R.id.tvTransfer};
        final View[] views = new View[ids.length];
        // Stops at the first null in array order, so when both tvStatement and tvTransfer are
        // absent, only tvStatement is reported.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // A view of the wrong widget type fails here with ClassCastException, after all eight
        // lookups have passed; the root must also be a LinearLayout.
        return new FragmentCartableMenuBottomSheetBinding((LinearLayout) view, (TextView) views[0], (TextView) views[1],
                (TextView) views[2], (LinearLayout) views[3], (TextView) views[4], (LinearLayout) views[5],
                (LinearLayout) views[6], (TextView) views[7]);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
