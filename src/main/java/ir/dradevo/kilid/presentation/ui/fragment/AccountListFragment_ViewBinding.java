/*
 * Connects an AccountListFragment to the views under a root view: a list, an empty-state
 * container, a refresh layout, a last-update label, a shimmer placeholder and an empty-state image
 * and error text. Three clickable views get debounced listeners that call the fragment's
 * dashboard, sort and setting handlers. This object keeps references to those three views so
 * unbind can remove their listeners. unbind nulls every field on the fragment and then on this
 * object. It works once, because target is cleared at the start.
 */
package ir.dradevo.kilid.presentation.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;

public final class AccountListFragment_ViewBinding implements Unbinder {
  public AccountListFragment target;

  public View dashboardView;

  public View sortView;

  public View settingView;

  public AccountListFragment_ViewBinding(final AccountListFragment target, View source) {
    this.target = target;

    View view;
    // Every field lookup here is optional and yields null when the layout lacks the id, so each of
    // the seven fields may be null in a layout variant. The fragment code must check them before
    // use.
    target.mRecyclerView = Utils.findOptionalViewAsType(source, 2131296340, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.emptyPageContainer = source.findViewById(2131297109);
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, 2131298084, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.accountLastTimeUpdate = Utils.findOptionalViewAsType(source, 2131296339, "field 'accountLastTimeUpdate'", TextView.class);
    // These three optional views are bound in addition to the four the other account list binding
    // fills. unbind must null them as well, or the fragment would keep stale views.
    target.shimmerLayout = Utils.findOptionalViewAsType(source, 2131297995, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.imageViewEmpty = Utils.findOptionalViewAsType(source, 2131297107, "field 'imageViewEmpty'", ImageView.class);
    target.textViewEmptyError = Utils.findOptionalViewAsType(source, 2131297106, "field 'textViewEmptyError'", TextView.class);
    // Required lookups throw IllegalStateException naming the handler method when the id is
    // missing, so every layout used with this fragment must contain all three click targets.
    view = Utils.findRequiredView(source, 2131298003, "method 'onDashboardClick'");
    dashboardView = view;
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
    AccountListFragment target = this.target;
    // Reading target into a local and then clearing the field makes a repeated unbind fail fast
    // instead of nulling views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyPageContainer = null;
    target.swipeRefreshLayout = null;
    target.accountLastTimeUpdate = null;
    target.shimmerLayout = null;
    target.imageViewEmpty = null;
    target.textViewEmptyError = null;

    // Listeners are removed before the view references are dropped. After this line the view field
    // is still set, so the order matters.
    dashboardView.setOnClickListener(null);
    dashboardView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
