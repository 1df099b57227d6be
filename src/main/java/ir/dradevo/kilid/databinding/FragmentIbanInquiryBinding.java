/*
 * Binds the IBAN inquiry screen: inflate builds fragment_iban_inquiry and hands it to bind, which
 * looks up fifteen children under the LinearLayout root one at a time and passes them to the
 * constructor. The children are an app bar, two buttons, two text inputs with the pay-id input
 * layout, two result containers and seven text views for the result and its titles. A failed
 * lookup ends the bind with a NullPointerException naming that id, and no binding is built until
 * all are found.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_iban_inquiry (IbanInquiryFragment): the number and pay id fields, the search
 * button and the result (owner, number, bank, pay id).
 */
public final class FragmentIbanInquiryBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Held as a plain View, so any widget type with this id satisfies the lookup.
     */
    public final View appbar;
    public final MaterialButton btnBank;
    public final MaterialButton btnSearch;
    public final TextInputEditText etNumber;
    public final TextInputEditText etPayId;
    public final TextInputLayout layoutPayId;
    public final LinearLayout resultHolder;
    public final LinearLayout resultLayout;
    public final TextView tvBankTitle;
    public final TextView tvName;
    public final TextView tvNameTitle;
    public final TextView tvPayId;
    public final TextView tvPayIdTitle;
    public final TextView tvResult;
    public final TextView tvResultTitle;

    private FragmentIbanInquiryBinding(LinearLayout rootView, View appbar, MaterialButton btnBank, MaterialButton btnSearch, TextInputEditText etNumber, TextInputEditText etPayId, TextInputLayout layoutPayId, LinearLayout resultHolder, LinearLayout resultLayout, TextView tvBankTitle, TextView tvName, TextView tvNameTitle, TextView tvPayId, TextView tvPayIdTitle, TextView tvResult, TextView tvResultTitle) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.btnBank = btnBank;
        this.btnSearch = btnSearch;
        this.etNumber = etNumber;
        this.etPayId = etPayId;
        this.layoutPayId = layoutPayId;
        this.resultHolder = resultHolder;
        this.resultLayout = resultLayout;
        this.tvBankTitle = tvBankTitle;
        this.tvName = tvName;
        this.tvNameTitle = tvNameTitle;
        this.tvPayId = tvPayId;
        this.tvPayIdTitle = tvPayIdTitle;
        this.tvResult = tvResult;
        this.tvResultTitle = tvResultTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentIbanInquiryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but attaching
        // is left to the next line so inflate returns the layout's own root for bind.
        View root = inflater.inflate(R.layout.fragment_iban_inquiry, parent, false);
        // If attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentIbanInquiryBinding bind(View view) {
        // Starts at 0 but is reassigned before each lookup, so the throw below always reports the
        // id whose lookup came back null.
        int id = 0;
        // Every break missing leaves this labeled block before the return, reaching the throw with
        // id still set.
        missing: {
            id = R.id.appbar;
            View appbar = ViewBindings.findChildViewById(view, id);
            if (appbar == null) break missing;
            // Lookup order follows the field order: app bar, the two buttons, the inputs, then the
            // result views; only the first absent one in this order is reported.
            id = R.id.btnBank;
            MaterialButton btnBank = ViewBindings.findChildViewById(view, id);
            if (btnBank == null) break missing;
            id = R.id.btnSearch;
            MaterialButton btnSearch = ViewBindings.findChildViewById(view, id);
            if (btnSearch == null) break missing;
            // etNumber and etPayId are typed TextInputEditText, so a plain EditText with either id
            // fails the assignment with ClassCastException, not with the null check.
            id = R.id.etNumber;
            TextInputEditText etNumber = ViewBindings.findChildViewById(view, id);
            if (etNumber == null) break missing;
            id = R.id.etPayId;
            TextInputEditText etPayId = ViewBindings.findChildViewById(view, id);
            if (etPayId == null) break missing;
            id = R.id.layoutPayId;
            TextInputLayout layoutPayId = ViewBindings.findChildViewById(view, id);
            if (layoutPayId == null) break missing;
            id = R.id.resultHolder;
            LinearLayout resultHolder = ViewBindings.findChildViewById(view, id);
            if (resultHolder == null) break missing;
            id = R.id.resultLayout;
            LinearLayout resultLayout = ViewBindings.findChildViewById(view, id);
            if (resultLayout == null) break missing;
            id = R.id.tvBankTitle;
            TextView tvBankTitle = ViewBindings.findChildViewById(view, id);
            if (tvBankTitle == null) break missing;
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) break missing;
            id = R.id.tvNameTitle;
            TextView tvNameTitle = ViewBindings.findChildViewById(view, id);
            if (tvNameTitle == null) break missing;
            id = R.id.tvPayId;
            TextView tvPayId = ViewBindings.findChildViewById(view, id);
            if (tvPayId == null) break missing;
            id = R.id.tvPayIdTitle;
            TextView tvPayIdTitle = ViewBindings.findChildViewById(view, id);
            if (tvPayIdTitle == null) break missing;
            id = R.id.tvResult;
            TextView tvResult = ViewBindings.findChildViewById(view, id);
            if (tvResult == null) break missing;
            id = R.id.tvResultTitle;
            TextView tvResultTitle = ViewBindings.findChildViewById(view, id);
            if (tvResultTitle == null) break missing;
            // The root cast happens only after all fifteen lookups pass; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new FragmentIbanInquiryBinding((LinearLayout) view, appbar, btnBank, btnSearch, etNumber, etPayId, layoutPayId, resultHolder, resultLayout, tvBankTitle, tvName, tvNameTitle, tvPayId, tvPayIdTitle, tvResult, tvResultTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
