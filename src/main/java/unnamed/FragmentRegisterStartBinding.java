/*
 * Wraps the registration start layout, exposing its terms check box and next button. Both inflate
 * overloads lead through bind to the constructor, which finds the views by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** RegisterStartFragment: the terms box and the button that starts the registration. */
public final class FragmentRegisterStartBinding implements ViewBinding {
    private final View root;
    public final CheckBox acceptTerms;
    public final Button nextButton;

    /**
     * Neither lookup is checked, so an id missing from the layout leaves acceptTerms or nextButton
     * null. The views must be a CheckBox and a Button, or subclasses of them, or the inferred
     * casts throw.
     */
    private FragmentRegisterStartBinding(View root) {
        this.root = root;
        acceptTerms = root.findViewById(R.id.accept_terms);
        nextButton = root.findViewById(R.id.next_button);
    }

    @NonNull
    public static FragmentRegisterStartBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_register_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterStartBinding bind(@NonNull View view) {
        return new FragmentRegisterStartBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
