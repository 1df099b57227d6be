/*
 * Wraps the root of fragment_remote_activation_rules with its rules text view and its continue
 * button. bind finds both children, builds any failure through missing, and casts the root to
 * LinearLayout, so it accepts only a tree with that root type.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.dradevo.kilid.R;

/**
 * Holds the views of fragment_remote_activation_rules: the rules text and the button that accepts
 * them.
 */
public final class FragmentRemoteActivationRulesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView rulesTextView;
    public final Button continueButton;

    private FragmentRemoteActivationRulesBinding(final LinearLayout rootView, final TextView rulesTextView, final Button continueButton) {
        this.rootView = rootView;
        this.rulesTextView = rulesTextView;
        this.continueButton = continueButton;
    }

    /** Throws NullPointerException naming the first required view the layout lacks. */
    public static FragmentRemoteActivationRulesBinding bind(final View view) {
        // rules_text_view is checked first, so when both children are absent the error names it.
        final TextView rulesTextView = ViewBindings.findChildViewById(view, R.id.rules_text_view);
        if (rulesTextView == null) {
            throw missing(view, R.id.rules_text_view);
        }
        final Button continueButton = ViewBindings.findChildViewById(view, R.id.continue_button);
        if (continueButton == null) {
            throw missing(view, R.id.continue_button);
        }
        // This cast throws ClassCastException if the view is not a LinearLayout, even after both
        // children were found.
        return new FragmentRemoteActivationRulesBinding((LinearLayout) view, rulesTextView, continueButton);
    }

    private static NullPointerException missing(final View view, final int id) {
        // getResourceName turns the int id into its full resource name, so the message is
        // readable. It throws Resources.NotFoundException for an id that is not a resource.
        return new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
