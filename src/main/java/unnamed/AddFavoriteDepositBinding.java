/*
 * Builds the add_favorite_deposit screen's view references and checks that every one exists.
 * inflate creates the layout and passes its root to bind. bind casts that root to a LinearLayout,
 * and the constructor resolves every field's id through required. A binding therefore either holds
 * all of its views or fails while it is being created, naming the first id it could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of add_favorite_deposit: the title, the destination's type (IBAN, card,
 * deposit), the destination and name fields, and the submit button with its progress.
 */
public final class AddFavoriteDepositBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final View typeSelector;
    public final RadioGroup typeRadioGroup;
    public final RadioButton ibanRadio;
    public final RadioButton cardRadio;
    public final RadioButton depositRadio;
    public final TextInputLayout destinationLayout;
    public final TextInputEditText destinationInput;
    public final TextInputLayout nameLayout;
    public final TextInputEditText nameInput;
    public final Button submitButton;
    public final ProgressBar loadingIndicator;

    /**
     * Fields are resolved in declaration order. The first id that is missing throws, so no partly
     * filled binding is ever returned.
     */
    private AddFavoriteDepositBinding(LinearLayout rootView) {
        this.rootView = rootView;
        title = required(rootView, R.id.title);
        typeSelector = required(rootView, R.id.type_selector);
        typeRadioGroup = required(rootView, R.id.type_radio_group);
        ibanRadio = required(rootView, R.id.iban_radio);
        cardRadio = required(rootView, R.id.card_radio);
        depositRadio = required(rootView, R.id.deposit_radio);
        destinationLayout = required(rootView, R.id.destination_layout);
        destinationInput = required(rootView, R.id.destination_input);
        nameLayout = required(rootView, R.id.name_layout);
        nameInput = required(rootView, R.id.name_input);
        submitButton = required(rootView, R.id.submit_button);
        loadingIndicator = required(rootView, R.id.loading_indicator);
    }

    public static AddFavoriteDepositBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false and added by hand, so the call returns
        // the inflated root rather than the parent. The parent still supplies the root's layout
        // params. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.add_favorite_deposit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AddFavoriteDepositBinding bind(View view) {
        // A view that is not a LinearLayout throws ClassCastException here instead of yielding a
        // binding.
        return new AddFavoriteDepositBinding((LinearLayout) view);
    }

    private static <T extends View> T required(View view, int id) {
        // Searches the root's descendants for the id and returns null when none has it.
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // getResourceName gives the id's full package:type/name, so the message names the
            // missing view.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
