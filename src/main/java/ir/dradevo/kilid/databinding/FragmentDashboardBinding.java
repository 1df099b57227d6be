/*
 * Binds five views of fragment_dashboard by plain findViewById, with no presence check. A missing
 * id leaves its field null instead of failing the bind, and the root is kept as a plain View of
 * any type.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** Views of fragment_dashboard (DashboardFragment): the "not yet signed only" toggle, the list and its empty view. */
public final class FragmentDashboardBinding implements ViewBinding {
    private final View rootView;
    public final View toggleHolder;
    public final CompoundButton toggle;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    private FragmentDashboardBinding(View root) {
        rootView = root;
        toggleHolder = root.findViewById(R.id.toggle_holder);
        // CompoundButton accepts any checkable button, such as a Switch or CheckBox. A view of
        // another class throws ClassCastException here.
        toggle = root.findViewById(R.id.toggle);
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        emptyView = root.findViewById(R.id.empty_view);
    }

    public static FragmentDashboardBinding bind(View view) {
        // Never throws for a missing view, so callers see null in that view's field.
        return new FragmentDashboardBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
