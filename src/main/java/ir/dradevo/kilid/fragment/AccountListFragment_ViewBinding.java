/*
 * Connects AccountListFragment's view fields to views found by id in the inflated layout, and
 * sends clicks on three views to the fragment's dashboard, sort and setting handlers. Each lookup
 * throws if its view is missing. The constructor does all the binding and unbind undoes it, so
 * unbind may run only once after construction.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.customview.EmptyRecyclerView;

public final class AccountListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings were already released.
     */
    public AccountListFragment target;

    public View dashboardView;

    public View sortView;

    public View settingView;

    public AccountListFragment_ViewBinding(final AccountListFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296319, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.emptyPageContainer = Utils.findRequiredView(source, 2131296710, "field 'emptyPageContainer'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131297443, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.accountLastTimeUpdate = Utils.findRequiredViewAsType(source, 2131296318, "field 'accountLastTimeUpdate'", TextView.class);
        view = Utils.findRequiredView(source, 2131297372, "method 'onDashboardClick'");
        dashboardView = view;
        // Debouncing listeners ignore rapid repeat clicks, so a double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDashboardClick();
            }
        });
        view = Utils.findRequiredView(source, 2131297390, "method 'onSortClick'");
        sortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view on so the sort popup can anchor to it.
                target.onSortClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, 2131297361, "method 'onSettingClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSettingClick();
            }
        });
    }

    @Override
    public void unbind() {
        AccountListFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
        target.emptyPageContainer = null;
        target.swipeRefreshLayout = null;
        target.accountLastTimeUpdate = null;
        // Listeners are removed so the views no longer reference the fragment.
        dashboardView.setOnClickListener(null);
        dashboardView = null;
        sortView.setOnClickListener(null);
        sortView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
