/*
 * Wraps the view tree of fragment_register_birth_certificate and exposes its input views as fields
 * that are set once, in the constructor. Callers get an instance from inflate, which builds the
 * tree, or from bind, which wraps a tree they already hold. Both paths end in the private
 * constructor. This class stores whatever findViewById returns without checking it, so a field is
 * null when the layout has no view with that id.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import ir.dradevo.kilid.presentation.ui.customview.DateTextInput;

import ir.dradevo.kilid.R;

/** RegisterBirthCertificateFragment: the birth certificate's issue date, province, city, region and serial, and the branch. */
public final class FragmentRegisterBirthCertificateBinding implements ViewBinding {
    private final View root;
    public final DateTextInput issueDate;
    public final BottomSheetItemSelectorLayout state;
    public final BottomSheetItemSelectorLayout city;
    public final EditText location;
    public final EditText certificateSerial;
    public final TextInputLayout branchCodeLayoutEndIcon;
    public final TextInputEditText branchCodeEt;

    /**
     * findViewById searches the root and all of its descendants, so a field may point to a nested
     * view as well as to a direct child.
     */
    private FragmentRegisterBirthCertificateBinding(View root) {
        this.root = root;
        issueDate = root.findViewById(R.id.issue_date);
        state = root.findViewById(R.id.state);
        city = root.findViewById(R.id.city);
        location = root.findViewById(R.id.location);
        certificateSerial = root.findViewById(R.id.certificate_serial);
        branchCodeLayoutEndIcon = root.findViewById(R.id.branch_code_layout_end_icon);
        branchCodeEt = root.findViewById(R.id.branch_code_et);
    }

    @NonNull
    public static FragmentRegisterBirthCertificateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, nothing is attached and the layout's root is not measured against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterBirthCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so inflate returns the layout's own root and not the
        // parent. bind needs that root, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.fragment_register_birth_certificate, parent, false);
        // Adds the view only when a parent exists, so inflate(inflater, null, true) gives an
        // unattached view instead of failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterBirthCertificateBinding bind(@NonNull View view) {
        return new FragmentRegisterBirthCertificateBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
