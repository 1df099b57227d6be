/*
 * Binds the details screen's views of fragment_dashboard_details by plain findViewById: the
 * refresh layout, the scrolled content, and a bottom holder with five buttons. Nothing is checked,
 * so any id absent from the layout leaves its field null, and the root may be any View.
 */
package ir.dradevo.kilid.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ir.dradevo.kilid.R;

/** Views of fragment_dashboard_details (DashboardDetailsFragment): the scrolled content and the action bar. */
public final class FragmentDashboardDetailsBinding implements ViewBinding {
    private final View rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final NestedScrollView scrollView;
    public final View contentView;
    /**
     * Typed only as ViewGroup, so any container class can hold the buttons.
     */
    public final ViewGroup bottomHolders;
    public final Button signButton;
    public final Button unsignButton;
    public final Button rejectButton;
    public final Button hideButton;
    public final Button openDetailButton;

    /**
     * findViewById also matches the root itself, so the root could be one of these ids. Each
     * assignment throws ClassCastException if the found view has another class.
     */
    private FragmentDashboardDetailsBinding(View root) {
        rootView = root;
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        scrollView = root.findViewById(R.id.scroll_view);
        contentView = root.findViewById(R.id.content_view);
        bottomHolders = root.findViewById(R.id.bottom_holders);
        signButton = root.findViewById(R.id.sign_button);
        unsignButton = root.findViewById(R.id.unsign_button);
        rejectButton = root.findViewById(R.id.reject_button);
        hideButton = root.findViewById(R.id.hide_button);
        openDetailButton = root.findViewById(R.id.open_detail_button);
    }

    public static FragmentDashboardDetailsBinding bind(View view) {
        return new FragmentDashboardDetailsBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
