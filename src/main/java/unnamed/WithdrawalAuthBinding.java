/*
 * Binds the three views of activity_withdrawal_auth to fields once, so callers reach the stepper
 * and its back and next buttons without repeated lookups. inflate builds the layout and hands its
 * root to bind. bind looks up each child by ID in turn and constructs the binding only when all
 * three exist. getRoot returns the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.badoualy.stepperindicator.StepperIndicator;

/**
 * Holds the views of activity_withdrawal_auth: the stepper over the withdrawal authorisation nav
 * host, and the back and next buttons below it.
 */
public final class WithdrawalAuthBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final StepperIndicator stepper;
    public final Button stepperBack;
    public final Button stepperNext;

    private WithdrawalAuthBinding(final LinearLayout rootView, final StepperIndicator stepper, final Button stepperBack, final Button stepperNext) {
        this.rootView = rootView;
        this.stepper = stepper;
        this.stepperBack = stepperBack;
        this.stepperNext = stepperNext;
    }

    public static WithdrawalAuthBinding inflate(final LayoutInflater inflater) {
        // The layout is inflated with no parent and attachToRoot false, so the caller has to
        // attach getRoot() itself.
        return bind(inflater.inflate(R.layout.activity_withdrawal_auth, null, false));
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static WithdrawalAuthBinding bind(final View view) {
        // The lookups run in the order stepper, back, next, so when several views are absent the
        // exception names the stepper.
        final StepperIndicator stepper = ViewBindings.findChildViewById(view, R.id.stepper);
        if (stepper == null) {
            throw missing(view, R.id.stepper);
        }
        final Button stepperBack = ViewBindings.findChildViewById(view, R.id.stepper_back);
        if (stepperBack == null) {
            throw missing(view, R.id.stepper_back);
        }
        final Button stepperNext = ViewBindings.findChildViewById(view, R.id.stepper_next);
        if (stepperNext == null) {
            throw missing(view, R.id.stepper_next);
        }
        // The passed view must itself be a LinearLayout; any other root type throws
        // ClassCastException here.
        return new WithdrawalAuthBinding((LinearLayout) view, stepper, stepperBack, stepperNext);
    }

    private static NullPointerException missing(final View view, final int id) {
        // getResourceName turns the int ID into its full package:id/name form, so the message
        // names the missing view, such as id/stepper_back.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
