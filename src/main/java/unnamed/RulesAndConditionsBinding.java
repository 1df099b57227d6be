/*
 * Inflates or wraps the rules screen and resolves its accept button and toolbar, throwing if
 * either is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_rules_conditions (RulesAndConditionsFragment): the toolbar and the
 * accept button.
 */
public final class RulesAndConditionsBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final Button btnAccept;
    public final Toolbar toolbar;

    /**
     * Unlike the private constructors of the other bindings, this one is public, so a binding can
     * be built from views without any lookup.
     */
    public RulesAndConditionsBinding(final LinearLayout rootLayout, final Button btnAccept, final Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.btnAccept = btnAccept;
        this.toolbar = toolbar;
    }

    public static RulesAndConditionsBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand, so the returned root is the
        // screen's layout and not the parent.
        final View root = inflater.inflate(LayoutResources.fragment_rules_conditions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RulesAndConditionsBinding bind(final View view) {
        // n is reassigned before each lookup, so the exception names whichever id failed first:
        // btn_accept, then toolbar.
        int n = R.id.btn_accept;
        final Button btnAccept = ViewBindings.findChildViewById(view, n);
        if (btnAccept != null) {
            n = R.id.toolbar;
            final Toolbar toolbar = ViewBindings.findChildViewById(view, n);
            if (toolbar != null) {
                // The view passed in must be a LinearLayout, or the cast throws.
                return new RulesAndConditionsBinding((LinearLayout) view, btnAccept, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
