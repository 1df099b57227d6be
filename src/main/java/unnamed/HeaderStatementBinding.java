/*
 * Binds the header_statement layout by keeping only its ConstraintLayout root; it makes no child
 * lookups, so bind cannot fail for missing ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The statement's header row (header_statement); StatementAdapter.HeaderHolder finds its views itself. */
public final class HeaderStatementBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private HeaderStatementBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static HeaderStatementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.header_statement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderStatementBinding bind(View view) {
        // Throws ClassCastException if the view is not a ConstraintLayout, which is the only check
        // this binding makes.
        return new HeaderStatementBinding((ConstraintLayout) view);
    }
}
