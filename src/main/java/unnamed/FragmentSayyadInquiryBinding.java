/*
 * Inflates the Sayyad cheque inquiry layout and binds seven required children in one loop. bind
 * fetches each id in array order and fails on the first one absent. It then casts the collected
 * views by position into the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.presentation.ui.customview.AmountTextInput;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

/** Holds the views of fragment_sayyad_inquiry: the cheque's Sayyad id, date, amount and the holder's id. */
public final class FragmentSayyadInquiryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextInputLayout layoutSayyad;
    public final TextInputEditText etSayyad;
    public final DateTextInput dateInput;
    public final AmountTextInput amountInput;
    public final TextInputLayout layoutNid;
    public final TextInputEditText etNid;
    public final Button btnInquiry;

    private FragmentSayyadInquiryBinding(LinearLayout rootView, TextInputLayout layoutSayyad, TextInputEditText etSayyad,
            DateTextInput dateInput, AmountTextInput amountInput, TextInputLayout layoutNid, TextInputEditText etNid,
            Button btnInquiry) {
        this.rootView = rootView;
        this.layoutSayyad = layoutSayyad;
        this.etSayyad = etSayyad;
        this.dateInput = dateInput;
        this.amountInput = amountInput;
        this.layoutNid = layoutNid;
        this.etNid = etNid;
        this.btnInquiry = btnInquiry;
    }

    public static FragmentSayyadInquiryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sayyad_inquiry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentSayyadInquiryBinding bind(View view) {
        // This order fixes both the check order and the array index each view lands at, so adding
        // or moving an id means changing the casts below to match. For example, dateInput sits at
        // index 2 and is cast to DateTextInput.
        int[] ids = {R.id.layoutSayyad, R.id.etSayyad, R.id.dateInput, R.id.amountInput, R.id.layoutNid, R.id.etNid, R.id.btnInquiry};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // Throwing inside the loop means ids after the failing index are never looked up.
                // With both etNid and btnInquiry absent, the message names etNid.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // Every element is non-null by now. A view of the wrong class throws ClassCastException at
        // its cast, as does a root that is not a LinearLayout.
        return new FragmentSayyadInquiryBinding((LinearLayout) view, (TextInputLayout) views[0], (TextInputEditText) views[1],
                (DateTextInput) views[2], (AmountTextInput) views[3], (TextInputLayout) views[4], (TextInputEditText) views[5],
                (Button) views[6]);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
