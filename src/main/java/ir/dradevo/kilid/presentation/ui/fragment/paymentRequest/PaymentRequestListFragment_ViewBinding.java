/*
 * Binds PaymentRequestListFragment's swipe-refresh layout, recycler view, empty-state container
 * and search view from the source view into its fields, checking each one's type. Nothing is wired
 * to clicks. unbind only clears these four fields, and a second unbind throws.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView;
import ir.dradevo.kilid.presentation.ui.customview.EmptyViewSwipeRefreshLayout;
import ir.dradevo.kilid.presentation.ui.customview.SearchView;

public final class PaymentRequestListFragment_ViewBinding implements Unbinder {
    public PaymentRequestListFragment target;

    public PaymentRequestListFragment_ViewBinding(PaymentRequestListFragment target, View source) {
        this.target = target;

        // If a required id is missing or the view has a different class, the lookup throws, and
        // the quoted description names the field.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.payment_request_list_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", EmptyViewSwipeRefreshLayout.class);
        target.paymentRequestRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_payment_request_recycler_view, "field 'paymentRequestRecyclerView'", EmptyRecyclerView.class);
        target.emptyPageContainer = Utils.findRequiredViewAsType(source, R.id.fragment_payment_request_emptyContainer, "field 'emptyPageContainer'", ScrollView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.payment_request_list_serach_edittext, "field 'mSearchView'", SearchView.class);
    }

    @Override
    public void unbind() {
        PaymentRequestListFragment target = this.target;
        // A null target means the bindings were already cleared, so the second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.paymentRequestRecyclerView = null;
        target.emptyPageContainer = null;
        target.mSearchView = null;
    }
}
