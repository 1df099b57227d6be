/*
 * Binds the address registration screen: the constructor fills every field with one findViewById
 * on the root, and bind and both inflate overloads end in that constructor. Fields cover a job
 * selector, phone and postal code inputs, an address container, three input layouts and nine
 * address text inputs. A view missing from the layout just leaves its field null, and no cast of
 * the root is made.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;

import ir.dradevo.kilid.R;

/** RegisterAddressFragment: job, phone and postal code; the address the postal code finds. */
public final class FragmentRegisterAddressBinding implements ViewBinding {
    private final View root;
    public final BottomSheetItemSelectorLayout btmsheetJob;
    public final TextInputEditText edtPhoneNumber;
    public final TextInputEditText edtPostalCode;
    public final LinearLayout layoutAddress;
    public final TextInputLayout disabledInputLayout1;
    public final TextInputEditText edtProvince;
    public final TextInputLayout disabledInputLayout2;
    public final TextInputEditText edtTownship;
    public final TextInputLayout disabledInputLayout3;
    public final TextInputEditText edtLocality;
    public final TextInputEditText edtSubLocality;
    public final TextInputEditText edtAvenue;
    public final TextInputEditText edtStreet;
    public final TextInputEditText edtHouseNumber;
    public final TextInputEditText edtFloor;
    public final TextInputEditText edtBuildingDescription;

    /**
     * Each assignment relies on the generic return of findViewById: a view of another type throws
     * ClassCastException here, while an absent one yields null.
     */
    private FragmentRegisterAddressBinding(View root) {
        this.root = root;
        btmsheetJob = root.findViewById(R.id.btmsheet_job);
        edtPhoneNumber = root.findViewById(R.id.edt_phone_number);
        edtPostalCode = root.findViewById(R.id.edt_postal_code);
        layoutAddress = root.findViewById(R.id.layout_address);
        disabledInputLayout1 = root.findViewById(R.id.disabled_input_layout1);
        edtProvince = root.findViewById(R.id.edt_province);
        disabledInputLayout2 = root.findViewById(R.id.disabled_input_layout2);
        edtTownship = root.findViewById(R.id.edt_township);
        disabledInputLayout3 = root.findViewById(R.id.disabled_input_layout3);
        edtLocality = root.findViewById(R.id.edt_locality);
        edtSubLocality = root.findViewById(R.id.edt_sub_locality);
        edtAvenue = root.findViewById(R.id.edt_avenue);
        edtStreet = root.findViewById(R.id.edt_street);
        edtHouseNumber = root.findViewById(R.id.edt_house_number);
        edtFloor = root.findViewById(R.id.edt_floor);
        edtBuildingDescription = root.findViewById(R.id.edt_building_description);
    }

    @NonNull
    public static FragmentRegisterAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching happens on the next line so inflate
        // returns the layout's own root. With attachToParent true, parent must not be null, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.fragment_register_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterAddressBinding bind(@NonNull View view) {
        // Accepts any view and verifies nothing, so callers must not assume any field is non-null.
        return new FragmentRegisterAddressBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
