/*
 * Fills the four view fields of PaymentRequestListFragment from the inflated layout by their ids,
 * and clears them again on unbind.
 */
package ir.dradevo.kilid.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.customview.EmptyViewSwipeRefreshLayout;
import ir.dradevo.kilid.customview.SearchView;

public final class PaymentRequestListFragment_ViewBinding implements Unbinder {
  public PaymentRequestListFragment target;

  /**
   * Each lookup fails with an exception if the id is missing from the layout or the view has a
   * different type, naming the field in the message.
   */
  public PaymentRequestListFragment_ViewBinding(PaymentRequestListFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", EmptyViewSwipeRefreshLayout.class);
    target.paymentRequestRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'paymentRequestRecyclerView'", EmptyRecyclerView.class);
    target.emptyPageContainer = Utils.findRequiredViewAsType(source, R.id.empty_page_container, "field 'emptyPageContainer'", ScrollView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
  }

  /**
   * The target is nulled first, so a second unbind throws; nulling the fields stops the fragment
   * holding on to its old views.
   */
  @Override
  public void unbind() {
    PaymentRequestListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.paymentRequestRecyclerView = null;
    target.emptyPageContainer = null;
    target.mSearchView = null;
  }
}
