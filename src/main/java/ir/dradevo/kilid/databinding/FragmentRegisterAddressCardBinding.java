/*
 * Binds the card-address screen: the constructor sets each field with one findViewById on the
 * root, and bind and both inflate overloads end there. The fields hold a home-address text, a
 * RadioGroup for the address choice, a container for another address with its postal code input,
 * and a details container with four input layouts and nine address inputs. Nothing is checked, so
 * an absent view leaves its field null, and the root may be any View.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.dradevo.kilid.R;

/** RegisterCardAddressFragment: where the card goes: the home address or another one, found by its postal code. */
public final class FragmentRegisterAddressCardBinding implements ViewBinding {
    private final View root;
    public final TextView txtHomeAddress;
    public final RadioGroup radioGroupAddress;
    public final LinearLayout layoutAnotherAddress;
    public final TextInputEditText edtPostalCode;
    public final LinearLayout layoutAddressDetails;
    public final TextInputLayout tilState;
    public final TextInputEditText edtState;
    public final TextInputLayout tilCity;
    public final TextInputEditText edtCity;
    public final TextInputLayout tilCityOrVillage;
    public final TextInputEditText edtCityOrVillage;
    public final TextInputLayout tilLocality;
    public final TextInputEditText edtLocality;
    public final TextInputEditText edtStreet;
    public final TextInputEditText edtAlley;
    public final TextInputEditText edtBlock;
    public final TextInputEditText edtFloor;
    public final TextInputEditText edtUnit;

    /**
     * A view found under an id but of another type throws ClassCastException from the generic
     * findViewById here.
     */
    private FragmentRegisterAddressCardBinding(View root) {
        this.root = root;
        txtHomeAddress = root.findViewById(R.id.txt_home_address);
        radioGroupAddress = root.findViewById(R.id.radio_group_address);
        layoutAnotherAddress = root.findViewById(R.id.layout_another_address);
        edtPostalCode = root.findViewById(R.id.edt_postal_code);
        layoutAddressDetails = root.findViewById(R.id.layout_address_details);
        tilState = root.findViewById(R.id.til_state);
        edtState = root.findViewById(R.id.edt_state);
        tilCity = root.findViewById(R.id.til_city);
        edtCity = root.findViewById(R.id.edt_city);
        tilCityOrVillage = root.findViewById(R.id.til_city_or_village);
        edtCityOrVillage = root.findViewById(R.id.edt_city_or_village);
        tilLocality = root.findViewById(R.id.til_locality);
        edtLocality = root.findViewById(R.id.edt_locality);
        edtStreet = root.findViewById(R.id.edt_street);
        edtAlley = root.findViewById(R.id.edt_alley);
        edtBlock = root.findViewById(R.id.edt_block);
        edtFloor = root.findViewById(R.id.edt_floor);
        edtUnit = root.findViewById(R.id.edt_unit);
    }

    @NonNull
    public static FragmentRegisterAddressCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the layout root's layout params are not applied and the view is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterAddressCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout root, which bind needs; the parent only
        // supplies layout params, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_register_address_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterAddressCardBinding bind(@NonNull View view) {
        // Never fails on missing views, so a field read without a null check can throw later
        // instead of here.
        return new FragmentRegisterAddressCardBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
