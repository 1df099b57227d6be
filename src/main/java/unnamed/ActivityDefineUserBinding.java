/*
 * Binds the define-user screen's stepper and its back and next buttons. It either inflates
 * activity_define_user or wraps a root already inflated. Unlike the fragment bindings, it checks
 * nothing: the constructor fills each field with findViewById, so an absent id leaves that field
 * null rather than throwing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.badoualy.stepperindicator.StepperIndicator;

import ir.dradevo.kilid.R;

/** DefineUserActivity: the stepper over the step fragment's container, and the back and next buttons. */
public final class ActivityDefineUserBinding implements ViewBinding {
    private final View root;
    public final StepperIndicator stepper;
    public final Button stepperBack;
    public final Button stepperNext;

    private ActivityDefineUserBinding(View root) {
        this.root = root;
        // findViewById searches the root and all its descendants. A null result is stored as it
        // is, so callers meet a missing view only when they first use the field.
        stepper = root.findViewById(R.id.stepper);
        stepperBack = root.findViewById(R.id.stepper_back);
        stepperNext = root.findViewById(R.id.stepper_next);
    }

    @NonNull
    public static ActivityDefineUserBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, which suits a view that
        // will be set as the activity's content.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDefineUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_define_user, parent, false);
        if (attachToParent) {
            // The view is added to the parent only after inflation. Passing true with a null
            // parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDefineUserBinding bind(@NonNull View view) {
        return new ActivityDefineUserBinding(view);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
