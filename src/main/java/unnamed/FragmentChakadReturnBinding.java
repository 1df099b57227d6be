/*
 * Inflates or wraps fragment_chakad_return and resolves six children into final fields: three
 * TextViews, a Button, a TextInputEditText and a TextInputLayout. bind checks them one at a time
 * and throws rather than return a binding with a missing child.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of fragment_chakad_return (ReturnChequeFragment). */
public final class FragmentChakadReturnBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView b;
    public final TextView n;
    public final TextView g;
    public final Button d;
    public final TextInputEditText k;
    public final TextInputLayout l;

    private FragmentChakadReturnBinding(LinearLayout rootView, TextView b, TextView n, TextView g, Button d, TextInputEditText k, TextInputLayout l) {
        this.rootView = rootView;
        this.b = b;
        this.n = n;
        this.g = g;
        this.d = d;
        this.k = k;
        this.l = l;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentChakadReturnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent still supplies layout params; the manual add needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_chakad_return, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentChakadReturnBinding bind(View view) {
        // Each lookup first stores its id here, so a break leaves the id of the missing child. For
        // example, if R.id.b and R.id.n resolve but R.id.g does not, id ends as R.id.g.
        int id = 0;
        missing: {
            id = R.id.b;
            TextView b = ViewBindings.findChildViewById(view, id);
            if (b == null) break missing;
            id = R.id.n;
            TextView n = ViewBindings.findChildViewById(view, id);
            if (n == null) break missing;
            id = R.id.g;
            TextView g = ViewBindings.findChildViewById(view, id);
            if (g == null) break missing;
            id = R.id.d;
            Button d = ViewBindings.findChildViewById(view, id);
            if (d == null) break missing;
            id = R.id.k;
            TextInputEditText k = ViewBindings.findChildViewById(view, id);
            if (k == null) break missing;
            id = R.id.l;
            TextInputLayout l = ViewBindings.findChildViewById(view, id);
            if (l == null) break missing;
            // All six lookups succeeded; the root cast needs the layout's top view to be a
            // LinearLayout.
            return new FragmentChakadReturnBinding((LinearLayout) view, b, n, g, d, k, l);
        }
        // Reached only through a break, with id naming the first missing child in lookup order.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
