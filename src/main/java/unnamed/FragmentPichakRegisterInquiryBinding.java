/*
 * Builds a checked view binding for the Pichak registration inquiry screen. inflate creates the
 * layout and defers to bind, which confirms that all six required views exist before the private
 * constructor stores them. Callers read the views through public final fields and the root through
 * getRoot.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

/** Holds the views of fragment_pichak_register_inquiry: the account picker, the Sayyad id and inquire. */
public final class FragmentPichakRegisterInquiryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView accountTitle;
    public final LinearLayout accountLayout;
    public final TextView etAccount;
    public final TextInputLayout tilSayyad;
    public final EditText etSayyad;
    public final Button btnInquiry;

    private FragmentPichakRegisterInquiryBinding(LinearLayout rootView, TextView accountTitle, LinearLayout accountLayout,
            TextView etAccount, TextInputLayout tilSayyad, EditText etSayyad, Button btnInquiry) {
        this.rootView = rootView;
        this.accountTitle = accountTitle;
        this.accountLayout = accountLayout;
        this.etAccount = etAccount;
        this.tilSayyad = tilSayyad;
        this.etSayyad = etSayyad;
        this.btnInquiry = btnInquiry;
    }

    public static FragmentPichakRegisterInquiryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pichak_register_inquiry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPichakRegisterInquiryBinding bind(View view) {
        // The ids are checked in this order, so when several are missing the first in the array is
        // the one named. For example, with etSayyad and btnInquiry both absent, the message names
        // etSayyad.
        int[] ids = {R.id.accountTitle, R.id.accountLayout, R.id.etAccount, R.id.tilSayyad, R.id.etSayyad, R.id.btnInquiry};
        for (int id : ids) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up a second time with findViewById, whose return type is inferred
        // from the constructor parameter, so a view of the wrong class throws ClassCastException
        // here. The loop above has already ruled out null.
        return new FragmentPichakRegisterInquiryBinding((LinearLayout) view, view.findViewById(R.id.accountTitle),
                view.findViewById(R.id.accountLayout), view.findViewById(R.id.etAccount), view.findViewById(R.id.tilSayyad),
                view.findViewById(R.id.etSayyad), view.findViewById(R.id.btnInquiry));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
