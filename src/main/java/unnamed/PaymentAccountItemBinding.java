/*
 * Wraps payment_account_item's colour icon and three texts, either on a freshly inflated row
 * through inflate or on an existing one through bind; both go through the same constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** Holds the views of payment_account_item. */
public final class PaymentAccountItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView colorIcon;
    public final TextView depositNameText;
    public final TextView accountNoText;
    public final TextView typeText;

    /**
     * The root is cast to LinearLayout, so bind must be given the item's root view; the lookups
     * have no null check, so a missing id leaves its field null.
     */
    private PaymentAccountItemBinding(View root) {
        rootView = (LinearLayout) root;
        colorIcon = root.findViewById(R.id.color_icon);
        depositNameText = root.findViewById(R.id.deposit_name_text);
        accountNoText = root.findViewById(R.id.account_no_text);
        typeText = root.findViewById(R.id.type_text);
    }

    public static PaymentAccountItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot false makes inflate return the item itself; parent must be non-null when
        // attach is true.
        View root = inflater.inflate(R.layout.payment_account_item, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new PaymentAccountItemBinding(root);
    }

    public static PaymentAccountItemBinding bind(View root) {
        return new PaymentAccountItemBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
