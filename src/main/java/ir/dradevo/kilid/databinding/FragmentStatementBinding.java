/*
 * Wraps fragment_statement, whose root is a SwipeRefreshLayout holding a message area and the
 * statement RecyclerView. inflate builds the tree and hands it to bind, which checks the three
 * children and throws on the first one that is absent. The root is exposed twice, through getRoot
 * and through swipeRefreshLayout.
 */
package ir.dradevo.kilid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/** Views of fragment_statement (StatementFragment): the list of transactions and the message shown while it loads or is empty. */
public final class FragmentStatementBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    /**
     * Typed as a plain View, so any view type with the messageLayout id is accepted.
     */
    public final View messageLayout;
    public final TextView messageText;
    public final RecyclerView statementList;
    /**
     * This is the same object as rootView, set in the constructor, so the root's refresh control
     * is also reachable under this name.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    private FragmentStatementBinding(SwipeRefreshLayout rootView, View messageLayout, TextView messageText, RecyclerView statementList) {
        this.rootView = rootView;
        this.messageLayout = messageLayout;
        this.messageText = messageText;
        this.statementList = statementList;
        this.swipeRefreshLayout = rootView;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentStatementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false, so inflate returns the layout's root and not the parent, and bind can
        // cast that root.
        View root = inflater.inflate(R.layout.fragment_statement, parent, false);
        // addView is called on parent directly, so a true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentStatementBinding bind(View view) {
        int id = 0;
        missing: {
            id = R.id.messageLayout;
            View messageLayout = ViewBindings.findChildViewById(view, id);
            if (messageLayout == null) break missing;
            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(view, id);
            if (messageText == null) break missing;
            id = R.id.statementList;
            RecyclerView statementList = ViewBindings.findChildViewById(view, id);
            if (statementList == null) break missing;
            // The cast throws ClassCastException if the layout's root is not a SwipeRefreshLayout.
            return new FragmentStatementBinding((SwipeRefreshLayout) view, messageLayout, messageText, statementList);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
