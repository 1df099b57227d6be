/*
 * Gives typed access to the state picker, the city picker and the submit button of
 * fragment_certificate_select_city under a LinearLayout root. inflate builds the layout and calls
 * bind, which finds the three views in a fixed order and either returns a binding or throws naming
 * the first view missing.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import ir.dradevo.kilid.R;
import ir.dradevo.kilid.common.domain.model.City;
import ir.dradevo.kilid.common.domain.model.CountryState;
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout;

/**
 * Views of fragment_certificate_select_city (CertificateSelectCityFragment): the state and city pickers and the submit button.
 */
public final class FragmentCertificateSelectCityBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final BottomSheetItemSelectorLayout<City> citySpinnerView;
    public final BottomSheetItemSelectorLayout<CountryState> stateSpinnerView;
    public final MaterialButton submitButton;

    private FragmentCertificateSelectCityBinding(LinearLayout rootView, BottomSheetItemSelectorLayout<City> citySpinnerView, BottomSheetItemSelectorLayout<CountryState> stateSpinnerView, MaterialButton submitButton) {
        this.rootView = rootView;
        this.citySpinnerView = citySpinnerView;
        this.stateSpinnerView = stateSpinnerView;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCertificateSelectCityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout gets the parent's layout params without being attached. Attaching is done
        // separately, and only then must parent be non-null.
        View root = inflater.inflate(R.layout.fragment_certificate_select_city, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentCertificateSelectCityBinding bind(View view) {
        // Each break leaves id at the id just searched, so the message below names the missing
        // view; 0 is never shown.
        int id = 0;
        missing: {
            id = R.id.citySpinnerView;
            // Only the class BottomSheetItemSelectorLayout is checked at runtime. The City and
            // CountryState type arguments are erased and cannot be verified here.
            BottomSheetItemSelectorLayout<City> citySpinnerView = ViewBindings.findChildViewById(view, id);
            if (citySpinnerView == null) break missing;
            id = R.id.stateSpinnerView;
            BottomSheetItemSelectorLayout<CountryState> stateSpinnerView = ViewBindings.findChildViewById(view, id);
            // With citySpinnerView present but stateSpinnerView absent, id is
            // R.id.stateSpinnerView and the submit button is never looked up.
            if (stateSpinnerView == null) break missing;
            id = R.id.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(view, id);
            if (submitButton == null) break missing;
            // Reached only when all three views exist. A root that is not a LinearLayout throws
            // ClassCastException.
            return new FragmentCertificateSelectCityBinding((LinearLayout) view, citySpinnerView, stateSpinnerView, submitButton);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
