/*
 * Binds the twenty-six children of the signing form under a ScrollView root to final fields. These
 * are text inputs, several with their enclosing TextInputLayout, three
 * BottomSheetItemSelectorLayouts and a generate Button. inflate builds the tree and passes its
 * root to bind. bind looks up every child by id in field order and calls the private constructor
 * only when all are present, so no field is ever null. The first absent id, in that order, is the
 * one named by the NullPointerException it throws.
 */
package ir.dradevo.kilid.cheque.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.cheque.R;

/** Views of fragment_generate_digital_sign (GenerateDigitalSignFragment). */
public final class FragmentGenerateDigitalSignBinding implements ViewBinding {
    /**
     * A ScrollView rather than a LinearLayout, so getRoot and the cast in bind both use
     * ScrollView; changing the layout's root element means changing both.
     */
    private final ScrollView rootView;
    /**
     * The first four inputs are bound without their TextInputLayout, so this class gives no handle
     * on a wrapper for them.
     */
    public final TextInputEditText firstNameText;
    public final TextInputEditText lastNameText;
    public final TextInputEditText nidText;
    public final TextInputEditText birthDateText;
    /**
     * From here each input is paired with its TextInputLayout. Both halves are looked up by
     * separate ids, and bind does not check that the input sits inside its layout.
     */
    public final TextInputLayout shahabLayout;
    public final TextInputEditText shahabInput;
    public final TextInputLayout enFirstNameLayout;
    public final TextInputEditText enFirstNameInput;
    public final TextInputLayout enLastNameLayout;
    public final TextInputEditText enLastNameInput;
    public final TextInputLayout fatherNameLayout;
    public final TextInputEditText fatherNameInput;
    public final TextInputLayout jobTitleLayout;
    public final TextInputEditText jobTitleInput;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText phoneInput;
    public final TextInputLayout postalCodeLayout;
    public final TextInputEditText postalCodeInput;
    public final TextInputLayout addressLayout;
    public final TextInputEditText addressInput;
    /**
     * The three selectors are BottomSheetItemSelectorLayout views from the common view package;
     * only their references are held here.
     */
    public final BottomSheetItemSelectorLayout genderSelector;
    public final BottomSheetItemSelectorLayout stateSelector;
    public final BottomSheetItemSelectorLayout citySelector;
    public final Button generateButton;

    /**
     * Twenty-six positional arguments, with long runs of the same type. Swapping two
     * TextInputEditText or two TextInputLayout arguments in the call from bind still compiles but
     * binds the wrong views. Adding a child means changing the field, this parameter list, the
     * assignment, the lookup and the call, all in the same order.
     */
    private FragmentGenerateDigitalSignBinding(ScrollView rootView, TextInputEditText firstNameText, TextInputEditText lastNameText, TextInputEditText nidText, TextInputEditText birthDateText, TextInputLayout shahabLayout, TextInputEditText shahabInput, TextInputLayout enFirstNameLayout, TextInputEditText enFirstNameInput, TextInputLayout enLastNameLayout, TextInputEditText enLastNameInput, TextInputLayout fatherNameLayout, TextInputEditText fatherNameInput, TextInputLayout jobTitleLayout, TextInputEditText jobTitleInput, TextInputLayout emailLayout, TextInputEditText emailInput, TextInputLayout phoneLayout, TextInputEditText phoneInput, TextInputLayout postalCodeLayout, TextInputEditText postalCodeInput, TextInputLayout addressLayout, TextInputEditText addressInput, BottomSheetItemSelectorLayout genderSelector, BottomSheetItemSelectorLayout stateSelector, BottomSheetItemSelectorLayout citySelector, Button generateButton) {
        this.rootView = rootView;
        this.firstNameText = firstNameText;
        this.lastNameText = lastNameText;
        this.nidText = nidText;
        this.birthDateText = birthDateText;
        this.shahabLayout = shahabLayout;
        this.shahabInput = shahabInput;
        this.enFirstNameLayout = enFirstNameLayout;
        this.enFirstNameInput = enFirstNameInput;
        this.enLastNameLayout = enLastNameLayout;
        this.enLastNameInput = enLastNameInput;
        this.fatherNameLayout = fatherNameLayout;
        this.fatherNameInput = fatherNameInput;
        this.jobTitleLayout = jobTitleLayout;
        this.jobTitleInput = jobTitleInput;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.phoneLayout = phoneLayout;
        this.phoneInput = phoneInput;
        this.postalCodeLayout = postalCodeLayout;
        this.postalCodeInput = postalCodeInput;
        this.addressLayout = addressLayout;
        this.addressInput = addressInput;
        this.genderSelector = genderSelector;
        this.stateSelector = stateSelector;
        this.citySelector = citySelector;
        this.generateButton = generateButton;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The root takes layout params from parent and is added to it only when attachToParent is
     * true; a null parent is allowed only when it is false.
     */
    public static FragmentGenerateDigitalSignBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_generate_digital_sign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentGenerateDigitalSignBinding bind(View view) {
        // The 0 only satisfies definite assignment; each of the twenty-six steps sets id before
        // its lookup, so at break missing id holds the failing child's id.
        int id = 0;
        missing: {
            // Lookups run in field order, so which missing child gets reported depends on this
            // order, not on where the view sits in the layout.
            id = R.id.first_name_text;
            TextInputEditText firstNameText = ViewBindings.findChildViewById(view, id);
            if (firstNameText == null) break missing;
            id = R.id.last_name_text;
            TextInputEditText lastNameText = ViewBindings.findChildViewById(view, id);
            if (lastNameText == null) break missing;
            id = R.id.nid_text;
            TextInputEditText nidText = ViewBindings.findChildViewById(view, id);
            if (nidText == null) break missing;
            id = R.id.birth_date_text;
            TextInputEditText birthDateText = ViewBindings.findChildViewById(view, id);
            if (birthDateText == null) break missing;
            // Example: if shahab_layout is absent but the four inputs before it exist, the break
            // happens here with id set to R.id.shahab_layout, and shahab_input and the rest are
            // never searched.
            id = R.id.shahab_layout;
            TextInputLayout shahabLayout = ViewBindings.findChildViewById(view, id);
            if (shahabLayout == null) break missing;
            // The input is looked up apart from its layout, so a layout present without this input
            // still fails the bind, naming shahab_input.
            id = R.id.shahab_input;
            TextInputEditText shahabInput = ViewBindings.findChildViewById(view, id);
            if (shahabInput == null) break missing;
            id = R.id.en_first_name_layout;
            TextInputLayout enFirstNameLayout = ViewBindings.findChildViewById(view, id);
            if (enFirstNameLayout == null) break missing;
            id = R.id.en_first_name_input;
            TextInputEditText enFirstNameInput = ViewBindings.findChildViewById(view, id);
            if (enFirstNameInput == null) break missing;
            id = R.id.en_last_name_layout;
            TextInputLayout enLastNameLayout = ViewBindings.findChildViewById(view, id);
            if (enLastNameLayout == null) break missing;
            id = R.id.en_last_name_input;
            TextInputEditText enLastNameInput = ViewBindings.findChildViewById(view, id);
            if (enLastNameInput == null) break missing;
            id = R.id.father_name_layout;
            TextInputLayout fatherNameLayout = ViewBindings.findChildViewById(view, id);
            if (fatherNameLayout == null) break missing;
            id = R.id.father_name_input;
            TextInputEditText fatherNameInput = ViewBindings.findChildViewById(view, id);
            if (fatherNameInput == null) break missing;
            id = R.id.job_title_layout;
            TextInputLayout jobTitleLayout = ViewBindings.findChildViewById(view, id);
            if (jobTitleLayout == null) break missing;
            id = R.id.job_title_input;
            TextInputEditText jobTitleInput = ViewBindings.findChildViewById(view, id);
            if (jobTitleInput == null) break missing;
            id = R.id.email_layout;
            TextInputLayout emailLayout = ViewBindings.findChildViewById(view, id);
            if (emailLayout == null) break missing;
            id = R.id.email_input;
            TextInputEditText emailInput = ViewBindings.findChildViewById(view, id);
            if (emailInput == null) break missing;
            id = R.id.phone_layout;
            TextInputLayout phoneLayout = ViewBindings.findChildViewById(view, id);
            if (phoneLayout == null) break missing;
            id = R.id.phone_input;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(view, id);
            if (phoneInput == null) break missing;
            id = R.id.postal_code_layout;
            TextInputLayout postalCodeLayout = ViewBindings.findChildViewById(view, id);
            if (postalCodeLayout == null) break missing;
            id = R.id.postal_code_input;
            TextInputEditText postalCodeInput = ViewBindings.findChildViewById(view, id);
            if (postalCodeInput == null) break missing;
            id = R.id.address_layout;
            TextInputLayout addressLayout = ViewBindings.findChildViewById(view, id);
            if (addressLayout == null) break missing;
            id = R.id.address_input;
            TextInputEditText addressInput = ViewBindings.findChildViewById(view, id);
            if (addressInput == null) break missing;
            // The selectors come after all text fields; a missing selector is reported only when
            // every text field and layout before it exists.
            id = R.id.gender_selector;
            BottomSheetItemSelectorLayout genderSelector = ViewBindings.findChildViewById(view, id);
            if (genderSelector == null) break missing;
            id = R.id.state_selector;
            BottomSheetItemSelectorLayout stateSelector = ViewBindings.findChildViewById(view, id);
            if (stateSelector == null) break missing;
            id = R.id.city_selector;
            BottomSheetItemSelectorLayout citySelector = ViewBindings.findChildViewById(view, id);
            if (citySelector == null) break missing;
            // Last lookup; when generate_button is missing, every other child has already been
            // found and this is the name reported.
            id = R.id.generate_button;
            Button generateButton = ViewBindings.findChildViewById(view, id);
            if (generateButton == null) break missing;
            // Reached only when all twenty-six lookups succeed; the cast throws ClassCastException
            // if the layout root is not a ScrollView.
            return new FragmentGenerateDigitalSignBinding((ScrollView) view, firstNameText, lastNameText, nidText, birthDateText, shahabLayout, shahabInput, enFirstNameLayout, enFirstNameInput, enLastNameLayout, enLastNameInput, fatherNameLayout, fatherNameInput, jobTitleLayout, jobTitleInput, emailLayout, emailInput, phoneLayout, phoneInput, postalCodeLayout, postalCodeInput, addressLayout, addressInput, genderSelector, stateSelector, citySelector, generateButton);
        }
        // getResourceName gives the full package:type/entry name of the failing id. Because id is
        // never left at 0 when execution reaches this line, the lookup always gets a real resource
        // id.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
