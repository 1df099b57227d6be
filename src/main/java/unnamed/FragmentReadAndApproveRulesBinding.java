/*
 * Inflates the rules-approval layout and checks that its check box and continue button exist
 * before storing them with the LinearLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Holds the views of fragment_read_and_approve_rules: the approval check box and continue. */
public final class FragmentReadAndApproveRulesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CheckBox approveCheckBox;
    public final Button continueButton;

    private FragmentReadAndApproveRulesBinding(LinearLayout rootView, CheckBox approveCheckBox, Button continueButton) {
        this.rootView = rootView;
        this.approveCheckBox = approveCheckBox;
        this.continueButton = continueButton;
    }

    public static FragmentReadAndApproveRulesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_read_and_approve_rules, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both views are fetched before either is checked, so one condition covers the pair.
        CheckBox approve = ViewBindings.findChildViewById(root, R.id.approve_check_box);
        Button next = ViewBindings.findChildViewById(root, R.id.continue_button);
        if (approve == null || next == null) {
            // The message names the check box whenever it is missing, whether or not the button is
            // too, and names the button only when the check box was found. With both absent it
            // names approve_check_box.
            throw new NullPointerException("Missing required view with ID: " + root.getResources()
                    .getResourceName(approve == null ? R.id.approve_check_box : R.id.continue_button));
        }
        return new FragmentReadAndApproveRulesBinding((LinearLayout) root, approve, next);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
