/*
 * Connects an AccountListFragmentOld to the views under a root view, and later disconnects it. The
 * constructor fills four view fields on the fragment. It then finds three clickable views and
 * gives each a debounced click listener that calls back into the fragment. This object keeps those
 * three views so that unbind can detach their listeners. Call unbind only once, after
 * construction: it clears target first, so a second call throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class AccountListFragmentOld_ViewBinding implements Unbinder {
  public AccountListFragmentOld target;

  public View dashboardView;

  public View sortView;

  public View settingView;

  public AccountListFragmentOld_ViewBinding(final AccountListFragmentOld target, View source) {
    this.target = target;

    View view;
    // Optional lookups give null when the layout lacks the id, so the fragment must null-check
    // these four fields. The three click targets below are required lookups, which throw
    // IllegalStateException when absent.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, 2131296340, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.emptyPageContainer = source.findViewById(2131297109);
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, 2131298084, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.accountLastTimeUpdate = Utils.findOptionalViewAsType(source, 2131296339, "field 'accountLastTimeUpdate'", TextView.class);
    view = Utils.findRequiredView(source, 2131298003, "method 'onDashboardClick'");
    dashboardView = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // finished, so a fast double tap runs onDashboardClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDashboardClick();
      }
    });
    view = Utils.findRequiredView(source, 2131298023, "method 'onSortClick'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the sort handler receives the clicked view, for example to anchor a menu to it.
        target.onSortClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297986, "method 'onSettingClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountListFragmentOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyPageContainer = null;
    target.swipeRefreshLayout = null;
    target.accountLastTimeUpdate = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable.
    dashboardView.setOnClickListener(null);
    dashboardView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
