/*
 * Inflates or wraps one statement row and resolves its six text views and container, failing at
 * bind time if any child is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** Views of row_statement (StatementAdapter): one transaction. */
public final class RowStatementBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView transactionAmount;
    public final TextView transactionSign;
    public final TextView transactionDescription;
    public final TextView transactionTime;
    public final TextView transactionDate;
    public final TextView transactionBalance;
    public final View transactionContainer;

    private RowStatementBinding(FrameLayout rootView, TextView transactionAmount, TextView transactionSign, TextView transactionDescription, TextView transactionTime, TextView transactionDate, TextView transactionBalance, View transactionContainer) {
        this.rootView = rootView;
        this.transactionAmount = transactionAmount;
        this.transactionSign = transactionSign;
        this.transactionDescription = transactionDescription;
        this.transactionTime = transactionTime;
        this.transactionDate = transactionDate;
        this.transactionBalance = transactionBalance;
        this.transactionContainer = transactionContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RowStatementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false and then added by hand. This way the
        // row's own root is returned, because inflating with attach set to true would return the
        // parent. The parent is still passed so the row's layout params resolve.
        View root = inflater.inflate(R.layout.row_statement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static RowStatementBinding bind(View view) {
        // The 0 only satisfies definite assignment. The first statement in the block overwrites it
        // before any break can run.
        int id = 0;
        // A break out of this labeled block skips the return and falls through to the throw.
        // Because id still holds the last lookup tried, the message names the child that was
        // missing; for example, a missing transactionTime leaves id at R.id.transactionTime.
        missing: {
            id = R.id.transactionAmount;
            TextView transactionAmount = ViewBindings.findChildViewById(view, id);
            if (transactionAmount == null) break missing;
            id = R.id.transactionSign;
            TextView transactionSign = ViewBindings.findChildViewById(view, id);
            if (transactionSign == null) break missing;
            id = R.id.transactionDescription;
            TextView transactionDescription = ViewBindings.findChildViewById(view, id);
            if (transactionDescription == null) break missing;
            id = R.id.transactionTime;
            TextView transactionTime = ViewBindings.findChildViewById(view, id);
            if (transactionTime == null) break missing;
            id = R.id.transactionDate;
            TextView transactionDate = ViewBindings.findChildViewById(view, id);
            if (transactionDate == null) break missing;
            id = R.id.transactionBalance;
            TextView transactionBalance = ViewBindings.findChildViewById(view, id);
            if (transactionBalance == null) break missing;
            id = R.id.transactionContainer;
            View transactionContainer = ViewBindings.findChildViewById(view, id);
            if (transactionContainer == null) break missing;
            // The cast throws ClassCastException if the row's root is not a FrameLayout.
            return new RowStatementBinding((FrameLayout) view, transactionAmount, transactionSign, transactionDescription, transactionTime, transactionDate, transactionBalance, transactionContainer);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
