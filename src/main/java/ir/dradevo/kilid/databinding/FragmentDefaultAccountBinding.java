/*
 * Binds the default-account screen: bind finds a RadioGroup and a toolbar view under a
 * LinearLayout root and wraps the toolbar in its own ToolbarDoneBinding. It keeps all three in
 * final fields, and a missing child throws NullPointerException with that id's resource name.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ir.dradevo.kilid.R;

/**
 * Views of fragment_default_account (DefaultAccountFragment): the title bar and the group the
 * account rows are added to.
 */
public final class FragmentDefaultAccountBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RadioGroup accountsGroup;
    public final ToolbarDoneBinding toolbar;

    private FragmentDefaultAccountBinding(LinearLayout rootView, RadioGroup accountsGroup, ToolbarDoneBinding toolbar) {
        this.rootView = rootView;
        this.accountsGroup = accountsGroup;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Looks up each child; the first one missing fails the bind. */
    public static FragmentDefaultAccountBinding bind(View view) {
        // The starting 0 is never reported: id is reassigned before each lookup, so after a break
        // it holds the id that failed.
        int id = 0;
        // Breaking out of this labeled block skips the return and lands on the single throw below.
        missing: {
            id = R.id.accounts_group;
            RadioGroup accountsGroup = ViewBindings.findChildViewById(view, id);
            if (accountsGroup == null) break missing;
            id = R.id.toolbar;
            View toolbarView = ViewBindings.findChildViewById(view, id);
            if (toolbarView == null) break missing;
            ToolbarDoneBinding toolbar = ToolbarDoneBinding.bind(toolbarView);
            // The root must itself be a LinearLayout, or this cast throws ClassCastException.
            return new FragmentDefaultAccountBinding((LinearLayout) view, accountsGroup, toolbar);
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
