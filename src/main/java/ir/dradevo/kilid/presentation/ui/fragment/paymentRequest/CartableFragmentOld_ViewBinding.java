/*
 * Binds the old cartable list fragment's swipe-refresh layout, recycler view, empty-page scroll
 * container and search view from numeric ids, then nulls them in unbind. Every lookup is required,
 * so a missing id or a view of another class throws IllegalStateException whose message names the
 * field, such as field 'mSearchView'.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.common.view.customview.SearchView;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;
import ir.dradevo.kilid.presentation.ui.customview.EmptyViewSwipeRefreshLayout;

public final class CartableFragmentOld_ViewBinding implements Unbinder {
  public CartableFragmentOld target;

  public CartableFragmentOld_ViewBinding(CartableFragmentOld target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131298084, "field 'mSwipeRefreshLayout'", EmptyViewSwipeRefreshLayout.class);
    target.paymentRequestRecyclerView = Utils.findRequiredViewAsType(source, 2131297745, "field 'paymentRequestRecyclerView'", EmptyRecyclerView.class);
    target.emptyPageContainer = Utils.findRequiredViewAsType(source, 2131297109, "field 'emptyPageContainer'", ScrollView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, 2131297950, "field 'mSearchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    CartableFragmentOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated call stops at the check above instead of
    // touching the fragment again.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.paymentRequestRecyclerView = null;
    target.emptyPageContainer = null;
    target.mSearchView = null;
  }
}
