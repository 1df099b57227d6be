/*
 * Wraps the civil inquiry layout: both inflate overloads end in bind, which passes the root to the
 * constructor to look up its four views.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

import ir.dradevo.kilid.R;

/** RegisterCivilInquiryFragment: the user's national id and phone, the birth date and the national card's serial. */
public final class FragmentRegisterCivilInquiryBinding implements ViewBinding {
    private final View root;
    public final TextView tvShaba;
    public final TextView tvNumber;
    public final DateTextInput cbdi;
    public final EditText serialCardEt;

    /**
     * findViewById is not checked here, so a view missing from the layout leaves its field null
     * and the binding still builds.
     */
    private FragmentRegisterCivilInquiryBinding(View root) {
        this.root = root;
        tvShaba = root.findViewById(R.id.tv_shaba);
        tvNumber = root.findViewById(R.id.tv_number);
        cbdi = root.findViewById(R.id.cbdi);
        serialCardEt = root.findViewById(R.id.serial_card_et);
    }

    @NonNull
    public static FragmentRegisterCivilInquiryBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach false, nothing is added anywhere and there is no parent to
        // generate layout params for the root, so the caller places it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterCivilInquiryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_register_civil_inquiry, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent; the
            // one-argument overload never takes this path.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterCivilInquiryBinding bind(@NonNull View view) {
        return new FragmentRegisterCivilInquiryBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
