/*
 * Shows one page of an account's payment requests, filtered by a page type taken from the fragment
 * arguments, with search, pull-to-refresh and, for page type 0 only, paging in blocks of 20 on
 * scroll. Every load goes through loadRequests, which sends the status filters, query, limit and
 * offset to the API, appends the rows to the adapter and advances offset by the number returned.
 * Row actions that change a request first go through authentication with a numeric type code, and
 * onAuthenticationResult maps that code to the matching API call, most of which end by calling
 * reloadAll. A local broadcast receiver and outgoing badge broadcasts keep the list and the badge
 * counts in step.
 */
package ir.dradevo.kilid.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.dradevo.kilid.R;
import ir.dradevo.kilid.customview.EmptyRecyclerView;
import ir.dradevo.kilid.customview.EmptyViewSwipeRefreshLayout;
import ir.dradevo.kilid.customview.SearchView;
import ir.dradevo.kilid.common.domain.model.Account;
import ir.dradevo.kilid.ui.adapter.PaymentRequestAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.AuthRequest;
import unnamed.AuthResult;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.DividerDecoration;
import unnamed.EndlessScrollListener;
import unnamed.FragmentCallback;
import unnamed.LockPrefs;
import ir.dradevo.kilid.common.domain.model.PaymentRequest;
import unnamed.PaymentRequestApi;
import unnamed.PaymentRequestListResponse;
import unnamed.PaymentRequestStatus;
import unnamed.StickyHeaderDecoration;

/**
 * A {@link Fragment} for payment request lists with search capabilities, pagination, and multi-page filtering.
 */
public final class PaymentRequestListFragment extends BaseFragment implements SwipeRefreshLayout.j, PaymentRequestAdapter.ActionListener, SearchView.SearchInterface {

    /**
     * Obtained from the main activity's API provider in setupList, so it is null until the view
     * has been created.
     */
    public PaymentRequestApi paymentRequestApi;

    @BindView(R.id.refreshLayout)
    public EmptyViewSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    public EmptyRecyclerView paymentRequestRecyclerView;
    @BindView(R.id.empty_page_container)
    public ScrollView emptyPageContainer;
    @BindView(R.id.search_view)
    public SearchView mSearchView;
    public PaymentRequestAdapter adapter;
    /**
     * Position of the next row to fetch; reset to 0 by reloadAll and resetSearch and advanced by
     * each successful load, so a scroll load continues after the rows already shown.
     */
    public int offset = 0;
    /**
     * Current search text; null until a search runs, and passed unchanged on reloads so the filter
     * survives refreshes.
     */
    public String searchQuery;
    /**
     * The latest list request, kept so a newer load or onStop can cancel it.
     */
    public Call<PaymentRequestListResponse> listCall;
    /**
     * Set in onCreate from the arguments; 0, 1 and 2 select the status filters and the empty-list
     * text, and 0 also turns on paging.
     */
    public int pageType;
    public Account account;

    /**
     * Registered in onStart and unregistered in onStop and onDestroy. It reloads only for intents
     * that carry the "change_page" extra, and only while the view exists.
     */
    public final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getView() == null) return;
            if (intent.hasExtra("change_page")) reloadAll();
        }
    };

    /**
     * Arguments are the only way onCreate receives the account and page type, so instances must be
     * built here; a fragment created without arguments throws in onCreate.
     */
    public static PaymentRequestListFragment newInstance(int pageType, Account account) {
        Bundle args = new Bundle();
        PaymentRequestListFragment frag = new PaymentRequestListFragment();
        args.putSerializable("ACCOUNT_TAG", account);
        args.putInt("PAGE_TAG", pageType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onShowDetails(final PaymentRequest r) {
        openFragment(PaymentRequestDetailsFragment.newInstance(r, account));
    }

    /**
     * Stores the query, shows the loading text, then requests rows matching this page's statuses
     * from the current offset. An earlier executed request is cancelled first so its response does
     * not append stale rows. On success the rows are appended, the adapter's total count is
     * broadcast as this page's badge, the refresh spinner stops and offset grows by the row count:
     * with page type 0 and offset 0, a full block of 20 leaves offset at 20 for the next scroll
     * load.
     */
    public final void loadRequests(String query) {
        searchQuery = query;
        paymentRequestRecyclerView.setEmptyText(R.string.payment_requests_search_loading);
        hideEmptyView();
        adapter.addRequests(new ArrayList<>());
        paymentRequestRecyclerView.setEmptyView(emptyPageContainer,
                R.string.payment_requests_search_loading);

        // Status values are converted to their string form for the API.
        ArrayList<PaymentRequestStatus> statusFilters = getStatusFilters();
        ArrayList<String> filtersString = new ArrayList<>();
        for (PaymentRequestStatus filter : statusFilters) {
            filtersString.add(filter.getValue());
        }
        if (listCall != null && listCall.isExecuted()) {
            listCall.cancel();
        }
        // only the first page type is loaded in pages of 20, the others are loaded at once
        listCall = paymentRequestApi.getPaymentRequests(account.getId(), filtersString,
                query, pageType == 0 ? 20 : Integer.MAX_VALUE,
                offset, new ApiCallback<ArrayList<PaymentRequest>>() {

                    @Override
                    public void onSuccess(ArrayList<PaymentRequest> data) {
                        hideLoading();
                        // hideLoading runs before this check, so the loading indicator is cleared
                        // even when the view is already gone.
                        if (getView() == null) return;
                        if (!data.isEmpty()) showRecyclerList();
                        setItemsAndRefresh(data);
                        broadcastPageChange(adapter.getTotalCount());
                        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                        offset += data.size();
                    }

                    @Override
                    public void onError(ApiError error) {
                        hideLoading();
                        updateEmptyState();
                        showError(error.getMessage());
                        // The spinner is only touched while the view still exists;
                        // updateEmptyState above does its own view check.
                        if (getView() == null) return;
                        if (mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    public void showRecyclerList() {
        paymentRequestRecyclerView.showContent();
    }

    /**
     * Called by the endless scroll listener; offset is not reset here, so it fetches the next
     * block for the same query.
     */
    public final void reloadCurrentQuery() {
        loadRequests(searchQuery);
    }

    /**
     * Clears any search text and reloads from offset 0 with no query.
     */
    @Override
    public void D() {
        resetSearch(null);
    }

    /**
     * Needs the bound views and the adapter built in onCreate, so it runs from onCreateView after
     * binding. It makes this fragment the refresh and search callback, attaches the adapter with
     * divider and sticky-header decorations, and starts the first load.
     */
    public final void setupList() {
        paymentRequestApi = getMainActivity().getApiProvider().getPaymentRequestApi();

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // An account color of 0 keeps the default spinner colors.
        if (account.getColor() != 0) mSwipeRefreshLayout.setColorSchemeColors(account.getColor());
        mSearchView.setSearchInterface(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        paymentRequestRecyclerView.setLayoutManager(layoutManager);
        paymentRequestRecyclerView.setAdapter(adapter);
        paymentRequestRecyclerView.addItemDecoration(
                new DividerDecoration.Builder(getResources()).setSize(R.dimen.list_divider).build());
        paymentRequestRecyclerView.setEmptyView(emptyPageContainer,
                R.string.payment_requests_search_loading);

        paymentRequestRecyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
        paymentRequestRecyclerView.scrollToPosition(0);
        loadRequests(searchQuery);
        // Other page types fetch every row in one request, so only page type 0 needs to load more
        // on scroll.
        if (pageType == 0) {
            paymentRequestRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public void onLoadMore() {
                    reloadCurrentQuery();
                }
            });
        }
    }

    /**
     * Auth code 5 leads to performAndConfirm once authentication succeeds.
     */
    @Override
    public void onConfirmClick(final PaymentRequest r) {
        requestAuthentication(new AuthRequest(LockPrefs.getAuthMethod(), 5, r, getView()));
    }

    @Override
    public void onSearch(final String query) {
        resetSearch(query);
    }

    /**
     * Auth code 4 leads to performAndDelete.
     */
    @Override
    public void onDeleteClick(final PaymentRequest r) {
        requestAuthentication(new AuthRequest(LockPrefs.getAuthMethod(), 4, r, getView()));
    }

    /**
     * Auth code 2 leads to performAndShowResult, which runs executeRequest and reports its
     * outcome.
     */
    @Override
    public void onExecuteClick(final PaymentRequest r) {
        requestAuthentication(new AuthRequest(LockPrefs.getAuthMethod(), 2, r, getView()));
    }

    /**
     * Auth code 6 leads to performAndReload, which also runs executeRequest but only reloads
     * afterwards.
     */
    @Override
    public void onRetryClick(final PaymentRequest request) {
        requestAuthentication(new AuthRequest(LockPrefs.getAuthMethod(), 6, request, getView()));
    }

    /**
     * Runs without an authentication step; the progress dialog is dismissed and the list reloaded
     * only if the view is still active when the deletion succeeds.
     */
    @Override
    public void onDeleteReceiptClick(final PaymentRequest request) {
        showProgressDialog(R.string.receipt_deleting_dialog_message);
        paymentRequestApi.deleteReceipt(account.getId(), request.getId(),
                new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
                    @Override
                    public void onSuccess(PaymentRequest data) {
                        if (isViewActive()) {
                            dismissProgressDialog();
                            reloadAll();
                        }
                    }

                    @Override
                    public void onError(ApiError error) {

                    }
                }));
    }

    /**
     * Runs executeRequest and reports the result's error code: a nonzero code is shown inside the
     * signing-problem message, zero shows the success message. A missing view, response or result
     * returns before reloading.
     */
    public final void performAndShowResult(PaymentRequest r) {
        this.paymentRequestApi.executeRequest(r, new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
            @Override
            public void onSuccess(PaymentRequest data) {
                if (getView() == null) return;
                if (data == null || data.getResult() == null) return;
                if (data.getResult().getErrorCode() != 0) {
                    showError(getString(R.string.signingProblem, data.getResult().getErrorCode()));
                } else {
                    if (getContext() != null) {
                        showSuccessMessage(R.string.signingResultSuccess);
                    }
                }
                reloadAll();
            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    /**
     * Same reporting as performAndShowResult but for signRequest, reached through auth code 1.
     */
    public final void performAndShowMessage(PaymentRequest r) {
        this.paymentRequestApi.signRequest(r, new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
            @Override
            public void onSuccess(PaymentRequest data) {
                if (getView() == null) return;
                if (data == null || data.getResult() == null) return;
                if (data.getResult().getErrorCode() != 0) {
                    showError(getString(R.string.signingProblem, data.getResult().getErrorCode()));
                } else {
                    if (getContext() != null) {
                        showSuccessMessage(R.string.signingResultSuccess);
                    }
                }
                reloadAll();
            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    /**
     * The success message needs an attached context, but the list reloads either way.
     */
    public final void performAndConfirm(PaymentRequest r) {
        this.paymentRequestApi.confirmRequest(r, new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
            @Override
            public void onSuccess(PaymentRequest data) {
                if (getContext() != null) {
                    showSuccessMessage(R.string.successConfirmPr);
                }
                reloadAll();
            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    /**
     * Same API call as performAndShowResult, without reporting the outcome.
     */
    public final void performAndReload(PaymentRequest r) {
        paymentRequestApi.executeRequest(r,
                new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
                    @Override
                    public void onSuccess(PaymentRequest data) {
                        reloadAll();
                    }

                    @Override
                    public void onError(ApiError error) {

                    }
                }));
    }

    public final void performAndDelete(PaymentRequest r) {
        paymentRequestApi.deleteRequest(r, new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
            @Override
            public void onSuccess(PaymentRequest data) {
                if (getContext() != null) {
                    showSuccessMessage(R.string.successDeletePr);
                }
                reloadAll();
            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    /**
     * Runs without an authentication step, unlike the other request-changing actions.
     */
    @Override
    public void onEnableClick(final PaymentRequest r) {
        paymentRequestApi.enableRequest(account, r,
                new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
                    @Override
                    public void onSuccess(PaymentRequest data) {
                        if (getContext() != null) {
                            showSuccessMessage(R.string.successEnableTrigger);
                        }
                        reloadAll();
                    }

                    @Override
                    public void onError(ApiError error) {
                    }
                }));
    }

    @Override
    public void onReload() {
        reloadAll();
    }

    /**
     * Reached through auth code 7.
     */
    public final void performAndResetReceipt(PaymentRequest r) {
        paymentRequestApi.resetReceipt(account.getId(), r.getId(), new FragmentCallback(this, new ApiCallback<PaymentRequest>() {
            @Override
            public void onSuccess(PaymentRequest data) {
                if (getContext() != null) {
                    showSuccessMessage(R.string.successReceiptReset);
                }
                reloadAll();
            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    @Override
    public void onSearchViewClick(View view) {

    }

    /**
     * Asks the main activity to refresh its badges and shows the empty view with loading text
     * while the list is refetched.
     */
    public void resetListState() {
        getMainActivity().updateBadges();
        paymentRequestRecyclerView.setEmptyText(R.string.payment_requests_search_loading)
                .showEmptyView();
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {

    }

    /**
     * Results are ignored unless their source view is this fragment's own root view, so a request
     * raised from another fragment is not acted on here. Each code matches the one its click
     * handler used: 1 sign, 2 execute with result, 4 delete, 5 confirm, 6 execute and reload, 7
     * reset receipt; other codes and failed authentication do nothing.
     */
    @Override
    public void onAuthenticationResult(AuthResult result) {
        if (result.getSourceView() == null || !result.getSourceView().equals(getView())) return;
        if (result.isAuthenticated()) {
            int type = result.getType();
            if (type == 2)
                performAndShowResult(result.getRequest());
            else if (type == 1)
                performAndShowMessage(result.getRequest());
            else if (type == 4)
                performAndDelete(result.getRequest());
            else if (type == 5)
                performAndConfirm(result.getRequest());
            else if (type == 6)
                performAndReload(result.getRequest());
            else if (type == 7) {
                performAndResetReceipt(result.getRequest());
            }
        }
    }

    /**
     * Reads the account and page type stored by newInstance and builds the adapter here, before
     * onCreateView needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
            throw new IllegalStateException("invalid instance of " +
                    PaymentRequestListFragment.class.getName() + " created");
        }
        account = (Account) getArguments()
                .getSerializable("ACCOUNT_TAG");
        pageType = getArguments().getInt("PAGE_TAG");
        adapter = new PaymentRequestAdapter(account, pageType, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_request_list, container, false);
        // Binding must come before setupList, which uses the bound views.
        ButterKnife.bind(this, v);
        setupList();
        return v;
    }

    @Override
    public void onDestroy() {
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
        super.onDestroy();
    }

    /**
     * Every resume refetches from offset 0 with the current query; the load started by setupList
     * is cancelled by loadRequests if already executed.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadAll();
    }

    /**
     * Registration is paired with onStop, so broadcasts reach this fragment only while it is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(badgeReceiver,
                    new IntentFilter("BADGE_UPDATE_TAG"));
    }

    /**
     * Cancels the pending list request and stops listening for broadcasts while the fragment is
     * not visible.
     */
    @Override
    public void onStop() {
        if (listCall != null && listCall.isExecuted()) listCall.cancel();
        if (getContext() != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(badgeReceiver);
        super.onStop();
    }

    public void showError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void onResetReceiptClick(final PaymentRequest request) {
        requestAuthentication(new AuthRequest(LockPrefs.getAuthMethod(), 7, request,
                getView()));
    }

    @Override
    public void onSignClick(final PaymentRequest request) {
        requestAuthentication(new AuthRequest(LockPrefs.getAuthMethod(), 1, request,
                getView()));
    }

    @Override
    public void onReceiptClick(final PaymentRequest r) {
        openFragment(ReceiptFragment.newInstance(account.getId(), r.getId()));
    }

    /**
     * Full refresh that keeps the current query: clears rows, resets offset, refreshes badges and
     * the loading view, then loads.
     */
    public void reloadAll() {
        adapter.clearRequests();
        offset = 0;
        resetListState();
        loadRequests(getSearchQuery());
    }

    /**
     * Sends the count with this page type, in an intent built by PaymentRequestContainerFragment,
     * through the local broadcast manager.
     */
    public void broadcastPageChange(int size) {
        Intent intent = PaymentRequestContainerFragment.createBadgeUpdateIntent(size, pageType);
        LocalBroadcastManager.getInstance(getMainActivity()).sendBroadcast(intent);
    }

    public void broadcastTab(int tag) {
        Intent intent =
                PaymentRequestContainerFragment.createChangePageIntent(tag);
        LocalBroadcastManager.getInstance(getMainActivity())
                .sendBroadcast(intent);
    }

    /**
     * Emptiness is read from the adapter before the view checks. A page type outside 0 to 2 shows
     * the empty view with whatever text it already had.
     */
    public final void updateEmptyState() {
        boolean isListEmpty = adapter.getItemCount() == 0;
        if (getView() == null) return;
        if (paymentRequestRecyclerView == null) return;
        if (isListEmpty) {
            paymentRequestRecyclerView.showEmptyView();
            switch (pageType) {
                case 0:
                    paymentRequestRecyclerView.setEmptyText(R.string.payment_request_list_empty);
                    break;
                case 1:
                    paymentRequestRecyclerView.setEmptyText(R.string.payment_request_list_empty_progress);
                    break;
                case 2:
                    paymentRequestRecyclerView.setEmptyText(R.string.payment_request_list_empty_pending);
                    break;
            }
        } else {
            paymentRequestRecyclerView.showContent();
        }
    }

    public void setItemsAndRefresh(ArrayList<PaymentRequest> data) {
        adapter.addRequests(data);
        updateEmptyState();
    }

    /**
     * Returns -1 when the adapter is empty.
     */
    public int getLastIndex() {
        return adapter.getItemCount() - 1;
    }

    /**
     * Unlike reloadAll, this replaces the query and does not refresh badges or show the loading
     * view.
     */
    public void resetSearch(String query) {
        offset = 0;
        searchQuery = query;
        adapter.clearRequests();
        loadRequests(query);
    }

    /**
     * Page type 0 asks for DONE, 1 for SIGNED and IN_PROGRESS, 2 for CREATED and PENDING; any
     * other value sends an empty filter list.
     */
    public final ArrayList<PaymentRequestStatus> getStatusFilters() {
        ArrayList<PaymentRequestStatus> filters = new ArrayList<>();
        switch (pageType) {
            case 0:
                filters.add(PaymentRequestStatus.DONE);
                break;
            case 1:
                filters.add(PaymentRequestStatus.SIGNED);
                filters.add(PaymentRequestStatus.IN_PROGRESS);
                break;
            case 2:
                filters.add(PaymentRequestStatus.CREATED);
                filters.add(PaymentRequestStatus.PENDING);
                break;
        }
        return filters;
    }

    public String getSearchQuery() {
        return searchQuery;
    }
}
