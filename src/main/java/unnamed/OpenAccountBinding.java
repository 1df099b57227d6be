/*
 * Inflates activity_open_account with no parent and keeps typed references to its stepper views
 * and its three buttons, all found once in the constructor. A missing id stops construction with a
 * NullPointerException naming that resource, so the layout and these fields must change together.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of activity_open_account: the stepper with its back and next controls, the
 * steps' nav host, and the buttons the steps drive (continue, submit, next).
 */
public final class OpenAccountBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View stepperGroup;
    public final StepIndicator stepper;
    public final View stepperBack;
    public final View stepperNext;
    public final Button continueBtn;
    public final Button buttonSubmit;
    public final Button nextButton;

    private OpenAccountBinding(LinearLayout rootView) {
        this.rootView = rootView;
        stepperGroup = required(rootView, R.id.stepper_group);
        stepper = required(rootView, R.id.stepper);
        stepperBack = required(rootView, R.id.stepper_back);
        stepperNext = required(rootView, R.id.stepper_next);
        continueBtn = required(rootView, R.id.continue_btn);
        buttonSubmit = required(rootView, R.id.button_submit);
        nextButton = required(rootView, R.id.next_button);
    }

    public static OpenAccountBinding inflate(LayoutInflater inflater) {
        // The inflated root is cast to LinearLayout, so the layout's top element must stay one or
        // this throws ClassCastException.
        return new OpenAccountBinding((LinearLayout) inflater.inflate(R.layout.activity_open_account, null, false));
    }

    /**
     * Returns the child cast, unchecked, to whatever type the receiving field has; a view of the
     * wrong type surfaces as a ClassCastException at that field's assignment.
     */
    private static <T extends View> T required(View view, int id) {
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
