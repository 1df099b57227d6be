/*
 * Wraps the deposit-type selection layout, whose only bound child is a RadioGroup. inflate builds
 * the root and passes it through bind to the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** RegisterSelectDepositTypeFragment: a radio button per deposit type. */
public final class FragmentRegisterSelectDepositTypeBinding implements ViewBinding {
    private final View root;
    public final RadioGroup depositTypeContainer;

    private FragmentRegisterSelectDepositTypeBinding(View root) {
        this.root = root;
        // The lookup is not checked, so a layout without deposit_type_container leaves this field
        // null rather than failing at bind time.
        depositTypeContainer = root.findViewById(R.id.deposit_type_container);
    }

    @NonNull
    public static FragmentRegisterSelectDepositTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterSelectDepositTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent without attaching, so that a non-null parent can supply layout
        // params. The explicit addView runs only when attachToParent is true, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_register_select_deposit_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterSelectDepositTypeBinding bind(@NonNull View view) {
        return new FragmentRegisterSelectDepositTypeBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
