/*
 * Inflates the destination-info layout and hands six of its child views to callers as public
 * fields. getRoot returns the same LinearLayout that the fields were looked up under.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of fragment_payment_request_destination_info (PaymentRequestDestinationInfoFragment). */
public final class FragmentPaymentRequestDestinationInfoBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView sourceText;
    public final TextInputLayout destinationLayout;
    public final EditText destinationEdit;
    public final TextInputLayout amountLayout;
    public final EditText amountEdit;
    public final Button nextButton;

    /**
     * Each view is found with findViewById and never checked, so an id absent from the layout
     * leaves its field null instead of throwing. The cast throws ClassCastException unless the
     * root is a LinearLayout.
     */
    private FragmentPaymentRequestDestinationInfoBinding(View root) {
        rootView = (LinearLayout) root;
        sourceText = root.findViewById(R.id.tvSourceAccount);
        destinationLayout = root.findViewById(R.id.tiDestination);
        destinationEdit = root.findViewById(R.id.etDestination);
        amountLayout = root.findViewById(R.id.amount_layout);
        amountEdit = root.findViewById(R.id.destination_amount);
        nextButton = root.findViewById(R.id.goNextBtn);
    }

    public static FragmentPaymentRequestDestinationInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating against parent with attachToRoot false lets parent supply the root's layout
        // params, while the add is left to the attach step below. Passing attach as true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_payment_request_destination_info, parent, false);
        if (attach) {
            parent.addView(root);
        }
        return new FragmentPaymentRequestDestinationInfoBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
