/*
 * Binds a bill row's title, bill id, amount and type icon on a view the caller has already
 * inflated. There is no inflate method here.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Holds the views of row_pay_bill (BillAdapter's rows). */
public final class RowPayBillBinding implements ViewBinding {
    private final View rootView;
    /**
     * Points to the same object as rootView.
     */
    public final View container;
    public final TextView titleTextView;
    public final TextView subtitleTextView;
    public final TextView amountTextView;
    public final ImageView iconImageView;

    private RowPayBillBinding(View root) {
        rootView = root;
        container = root;
        // findViewById returns null for an absent id, so a missing child is not reported when
        // binding. It shows up later as a null field.
        titleTextView = root.findViewById(R.id.txt_itemPayBill_bill);
        subtitleTextView = root.findViewById(R.id.txt_itemPayBill_billId);
        amountTextView = root.findViewById(R.id.txt_itemPayBill_amount);
        iconImageView = root.findViewById(R.id.img_itemPayBill_type);
    }

    public static RowPayBillBinding bind(View root) {
        return new RowPayBillBinding(root);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
