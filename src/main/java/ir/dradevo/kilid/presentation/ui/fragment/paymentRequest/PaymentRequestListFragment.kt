/*
 * Shows one account's payment requests, filtered by a set of statuses that the page type selects,
 * with search, pull-to-refresh and paged loading, and runs the adapter's row actions against the
 * repository. loadRequests fetches a slice starting at offset and tracks the call in pendingCall;
 * refreshList and searchRequests reset offset and clear the adapter before loading again. Most row
 * actions first go through requestVerification, and onVerified then dispatches on the action to
 * the matching repository call, which usually ends with refreshList. For OTP payments the view
 * model requests a code, subscribeOtpRequest shows OtpBottomSheet, and the sheet's fragment result
 * reaches handleResult, which pays with the entered code. A local broadcast receiver, registered
 * from onStart until onStop, reloads the list when an intent carries change_page.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.Status as PaymentRequestStatus
import ir.dradevo.kilid.presentation.ui.adapter.PaymentRequestAdapter
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView
import ir.dradevo.kilid.presentation.ui.customview.EmptyViewSwipeRefreshLayout
import ir.dradevo.kilid.presentation.ui.customview.SearchView
import ir.dradevo.kilid.presentation.ui.fragment.BaseFragment
import ir.dradevo.kilid.presentation.ui.fragment.OtpBottomSheet
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ApiCall
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.AppSettings
import unnamed.DividerDecoration
import unnamed.EndlessScrollListener
import unnamed.FragmentApiCallback
import unnamed.StickyHeaderDecoration
import unnamed.IdGenerator
import unnamed.OtpInfo
import unnamed.PaymentRequestListResponse
import unnamed.PaymentRequestRepository
import unnamed.PaymentRequestViewModel
import unnamed.UiState
import unnamed.VerifyRequest
import unnamed.VerifyResult

class PaymentRequestListFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    SearchView.SearchInterface,
    PaymentRequestAdapter.Listener {
    companion object {
        /**
         * Creates instances with the account under ACCOUNT_TAG and the page type under PAGE_TAG.
         * onCreate reads both back and throws if arguments are absent, so instances must come from
         * here. Page type 0 lists DONE, 1 lists SIGNED and IN_PROGRESS, 2 lists CREATED and
         * PENDING.
         */
        @JvmStatic
        fun newInstance(type: Int, account: Account?): PaymentRequestListFragment {
            val args = Bundle()
            val fragment = PaymentRequestListFragment()
            args.putSerializable("ACCOUNT_TAG", account)
            args.putInt("PAGE_TAG", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in setupViews, which runs from onCreateView. Every use force-unwraps it, as with
     * adapter, which is built in onCreate.
     */
    var repository: PaymentRequestRepository? = null
    var adapter: PaymentRequestAdapter? = null

    @BindView(R.id.payment_request_container_empty_view)
    lateinit var emptyPageContainer: ScrollView

    @BindView(R.id.payment_request_list_activity_container_view_swipe_layout)
    lateinit var mSwipeRefreshLayout: EmptyViewSwipeRefreshLayout

    @BindView(R.id.payment_request_container_search_view)
    lateinit var mSearchView: SearchView
    var account: Account? = null
    /**
     * Holds the latest list request so that a newer load or onStop can cancel it; it is cancelled
     * only when isExecuted reports true.
     */
    var pendingCall: ApiCall<PaymentRequestListResponse>? = null
    /**
     * Number of items already fetched, passed as the paging offset. Example: on page type 0 the
     * first load asks for 20 from offset 0, gets 20 and moves offset to 20, so the next scroll
     * load asks from 20. refreshList and searchRequests set it back to 0.
     */
    var offset = 0

    @BindView(R.id.payment_request_container_recycler_view)
    lateinit var paymentRequestRecyclerView: EmptyRecyclerView
    var pageType = 0
    /**
     * Last query passed to loadRequests; reload and refreshList reuse it, and onSearchCleared sets
     * it to null.
     */
    var searchQuery: String? = null

    private val viewModel: PaymentRequestViewModel by viewModel()

    /**
     * Does nothing once the view is gone, and reloads only for intents with a change_page extra;
     * other broadcasts on the same action are ignored.
     */
    private val badgeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (view == null) return
            if (intent.hasExtra("change_page")) {
                refreshList()
            }
        }
    }

    /**
     * Listener for the child fragment result keyed "result". The payment request comes from the
     * view model's pending verification, not from the bundle. Only PAY_OTP and RETRY_OTP go on,
     * and both pass the code read from the bundle to payWithOtp.
     */
    private fun handleResult(noName0: String, bundle: Bundle) {
        val verify = viewModel.pendingVerification()
        when (verify.action) {
            VerifyRequest.Action.PAY_OTP,
            VerifyRequest.Action.RETRY_OTP -> {
                payWithOtp(verify.paymentRequest, OtpBottomSheet.getOtp(bundle))
            }
            else -> {}
        }
    }

    /**
     * Fetches one slice and appends it. The limit is 20 on page type 0, where
     * EndlessScrollListener fetches later slices, and Int.MAX_VALUE on other pages, so everything
     * comes back in one call.
     */
    fun loadRequests(query: String?) {
        searchQuery = query
        paymentRequestRecyclerView.setEmptyMessage(R.string.r_loading)
        hideError()
        adapter!!.addItems(ArrayList())
        paymentRequestRecyclerView.setEmptyView(
            emptyPageContainer,
            R.string.r_loading
        )
        // Converts the page's statuses to their string values for the request; an unknown page
        // type gives an empty list.
        val statusFilter = statusFilter
        val statues = ArrayList<String>()
        for (status in statusFilter) {
            statues.add(status.value)
        }
        // Cancels an earlier request before replacing it, so that its callback does not also
        // append rows.
        if (pendingCall != null && pendingCall!!.isExecuted()) {
            pendingCall!!.cancel()
        }
        pendingCall = repository!!.getPaymentRequests(
            account!!.accountNo,
            statues,
            query,
            (if (pageType == 0) 20 else Int.MAX_VALUE),
            offset,
            object : ApiCallback<ArrayList<PaymentRequest?>> {
                override fun onSuccess(result: ArrayList<PaymentRequest?>) {
                    // Runs before the view check so that the loading indicator from showLoading is
                    // cleared even after the view is destroyed. In that case offset is not
                    // advanced.
                    dismissLoading()
                    if (view == null) return
                    if (!result.isEmpty()) {
                        hideEmptyView()
                    }
                    showPaymentRequests(result)
                    // Sends the badge update with the adapter's total loaded count, not the size
                    // of this slice.
                    openPaymentRequestDetails(adapter!!.dataSize)
                    if (mSwipeRefreshLayout.isRefreshing) {
                        mSwipeRefreshLayout.setRefreshing(false)
                    }
                    offset += result.size
                }

                // Offset stays unchanged, so the next load asks for the same slice again. The
                // empty view shows the page's "no items" text if nothing is loaded.
                override fun onFailure(error: ApiError) {
                    dismissLoading()
                    refreshEmptyViewState()
                    showError(error.message)
                    // Stop the refresh indicator on failure
                    if (view != null && mSwipeRefreshLayout.isRefreshing) {
                        mSwipeRefreshLayout.setRefreshing(false)
                    }
                }
            })
    }

    fun hideEmptyView() {
        paymentRequestRecyclerView.hideEmptyView()
    }

    /**
     * Acts only on verified results whose view is this fragment's current view, so results meant
     * for another fragment or for an older view are skipped. For the OTP actions with OTP enabled,
     * the request is stored in the view model and a code is requested; the answer comes back
     * through subscribeOtpRequest. Otherwise payment goes ahead with no code.
     */
    override fun onVerified(verify: VerifyResult) {
        if (verify.view != null && verify.view == view) {
            if (verify.isVerified) {
                when (verify.action) {
                    VerifyRequest.Action.PAY_OTP,
                    VerifyRequest.Action.RETRY_OTP -> {
                        if (AppSettings.isOtpEnabled()) {
                            viewModel.selectPaymentRequest(verify.paymentRequest)
                            viewModel.requestOtp(verify)
                        } else {
                            payWithOtp(verify.paymentRequest)
                        }
                    }
                    VerifyRequest.Action.PAY -> payWithOtp(verify.paymentRequest)
                    VerifyRequest.Action.SIGN -> signPaymentRequest(verify.paymentRequest)
                    VerifyRequest.Action.UNSIGN -> unsignPaymentRequest(verify.paymentRequest)
                    VerifyRequest.Action.ARCHIVE -> archivePaymentRequest(verify.paymentRequest)
                    VerifyRequest.Action.RETRY -> retryPayment(verify.paymentRequest)
                    VerifyRequest.Action.DELETE -> deletePaymentRequest(verify.paymentRequest)
                    else -> {}
                }
            }
        }
    }

    /**
     * Clearing the search resets paging and reloads with no query.
     */
    override fun onSearchCleared() {
        searchRequests(null)
    }

    override fun onSearch(query: String) {
        searchRequests(query)
    }

    override fun onQueryChanged(s: CharSequence) {}
    fun currentQuery(): String? {
        return searchQuery
    }

    override fun onOptionsClicked(anchor: View) {}
    /**
     * Continues from the current offset without clearing the adapter; used as the endless-scroll
     * callback.
     */
    fun reload() {
        loadRequests(searchQuery)
    }

    /**
     * Called from onCreateView after ButterKnife.bind, so the bound views exist here; account must
     * already be set by onCreate. The refresh colour is applied only when the account's colorValue
     * is nonzero. The endless scroll listener is added only on page type 0, the only page whose
     * request is limited to 20. onResume also calls refreshList, and that cancels this first
     * request if isExecuted reports true.
     */
    private fun setupViews() {
        repository = requireBaseActivity().repositories().paymentRequestRepository()
        mSwipeRefreshLayout.setOnRefreshListener(this)
        if (account!!.colorValue != 0) {
            mSwipeRefreshLayout.setColorSchemeColors(account!!.colorValue)
        }
        mSearchView.setSearchInterface(this)
        val linearLayoutManager = LinearLayoutManager(context)
        paymentRequestRecyclerView.setLayoutManager(linearLayoutManager)
        paymentRequestRecyclerView.setAdapter(adapter)
        paymentRequestRecyclerView.addItemDecoration(
            DividerDecoration
                .Builder(resources).setDrawable(R.drawable.separator_horizontal).build()
        )
        paymentRequestRecyclerView.setEmptyView(emptyPageContainer, R.string.r_loading)
        paymentRequestRecyclerView.addItemDecoration(StickyHeaderDecoration(adapter))
        paymentRequestRecyclerView.scrollToPosition(0)
        loadRequests(searchQuery)
        if (pageType == 0) {
            paymentRequestRecyclerView.addOnScrollListener(object : EndlessScrollListener(linearLayoutManager) {
                override fun onLoadMore() {
                    reload()
                }
            })
        }
    }

    /**
     * otp is null for PAY and when OTP is disabled. On success the method returns early, with no
     * refresh, if the view is gone or paymentResult is null; a nonzero errorCode is shown in the
     * failure message, while zero shows the paid message.
     */
    private fun payWithOtp(paymentRequest: PaymentRequest, otp: String? = null) {
        repository!!.pay(
            paymentRequest,
            FragmentApiCallback(
                this,
                object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        if (view == null || result.paymentResult == null) return
                        if (result.paymentResult!!.errorCode != 0) {
                            showError(getString(R.string.error_failure_message, result.paymentResult!!.errorCode))
                        } else if (context != null) {
                            showMessage(R.string.response_message_payment_paied)
                        }
                        refreshList()
                    }

                    override fun onFailure(error: ApiError) {}
                },
            ),
            otp,
        )
    }

    /**
     * Order matters: the adapter and offset are reset before loading, or the new slice would start
     * past the rows just removed and be appended to them.
     */
    fun refreshList() {
        adapter!!.clear()
        offset = 0
        showLoading()
        loadRequests(searchQuery)
    }

    fun showError(message: String?) {
        showErrorMessage(message)
    }

    /**
     * Refreshes on any success without checking the view.
     */
    fun retryPayment(paymentRequest: PaymentRequest) {
        repository!!.retry(
            paymentRequest,
            FragmentApiCallback(
                this,
                object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        refreshList()
                    }

                    override fun onFailure(error: ApiError) {}
                },
            ),
        )
    }

    /**
     * Asks the container, by local broadcast, to switch to the given page position.
     */
    fun openPaymentRequestContainer(position: Int) {
        val intent = PaymentRequestContainerFragment.createChangePageIntent(position)
        LocalBroadcastManager.getInstance(requireBaseActivity()).sendBroadcast(intent)
    }

    /**
     * Each adapter action that needs confirmation wraps the request in a VerifyRequest with a
     * fresh id and the current view; onVerified matches results by that view.
     */
    override fun onSign(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.SIGN, paymentRequest, view))
    }

    /**
     * Shows both the activity-level loading indicator and the loading text in the empty view; the
     * list callbacks call dismissLoading.
     */
    fun showLoading() {
        requireBaseActivity().showLoading()
        paymentRequestRecyclerView.setEmptyMessage(R.string.r_loading).showEmptyView()
    }

    fun signPaymentRequest(paymentRequest: PaymentRequest) {
        repository!!.sign(
            paymentRequest,
            FragmentApiCallback(
                this, object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        if (view == null || result.paymentResult == null) return
                        if (result.paymentResult!!.errorCode != 0) {
                            showError(getString(R.string.error_failure_message, result.paymentResult!!.errorCode))
                        } else if (context != null) {
                            showMessage(R.string.response_message_payment_signed)
                        }
                        refreshList()
                    }

                    override fun onFailure(error: ApiError) {

                    }
                },
            ),
        )
    }

    /**
     * Collects in the view lifecycle scope, so collection stops with the view; it is started from
     * onViewCreated. A success state hides progress and opens the OTP sheet, whose result returns
     * through the "result" listener. Every other state goes to handleState.
     */
    private fun subscribeOtpRequest() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.otpRequestState().collect { state ->
                if (state is UiState.Success) {
                    hideProgress()
                    // A success state on this stream must carry a Pair of payment request and
                    // OTP info. Any other payload fails this cast.
                    val pair = state.data as Pair<PaymentRequest, OtpInfo>
                    OtpBottomSheet.newInstance(pair.first, pair.second)
                        .show(childFragmentManager, "")
                } else {
                    handleState(state)
                }
            }
        }
    }

    /**
     * Shows the rejection message only while attached, then refreshes.
     */
    fun unsignPaymentRequest(paymentRequest: PaymentRequest) {
        repository!!.unsign(
            paymentRequest, FragmentApiCallback(
                this,
                object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        if (context != null) {
                            showMessage(R.string.response_message_payment_reject_signature)
                        }
                        refreshList()
                    }

                    override fun onFailure(error: ApiError) {}
                },
            ),
        )
    }

    /**
     * Broadcasts the loaded count together with pageType so that the container can update this
     * page's badge.
     */
    fun openPaymentRequestDetails(count: Int) {
        val intent = PaymentRequestContainerFragment.createBadgeUpdateIntent(count, pageType)
        LocalBroadcastManager.getInstance(requireBaseActivity()).sendBroadcast(intent)
    }

    /**
     * Appends to the rows already loaded and then updates the empty view from the new item count.
     */
    fun showPaymentRequests(paymentRequests: ArrayList<PaymentRequest?>) {
        adapter!!.addItems(paymentRequests)
        refreshEmptyViewState()
    }

    /**
     * Cancels without verification, under a progress dialog. Progress is hidden and the list
     * refreshed only on success while isActive holds.
     */
    override fun onCancel(paymentRequest: PaymentRequest) {
        showProgressDialog(R.string.message_please_wait)
        repository!!.cancel(
            account!!.accountNo,
            paymentRequest.id!!,
            FragmentApiCallback(
                this,
                object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        if (isActive()) {
                            hideProgress()
                            refreshList()
                        }
                    }

                    override fun onFailure(error: ApiError) {}
                },
            ),
        )
    }

    /**
     * Chooses the empty text by page type; any other page type shows the empty view without
     * changing its text.
     */
    fun refreshEmptyViewState() {
        val isEmpty = adapter!!.itemCount == 0
        if (view == null) return
        if (isEmpty) {
            paymentRequestRecyclerView.showEmptyView()
            when (pageType) {
                0 -> paymentRequestRecyclerView.setEmptyMessage(R.string.message_no_done_received)
                1 -> paymentRequestRecyclerView.setEmptyMessage(R.string.message_no_current_received)
                2 -> paymentRequestRecyclerView.setEmptyMessage(R.string.message_no_pending_received)
            }
        } else {
            paymentRequestRecyclerView.hideEmptyView()
        }
    }

    /**
     * Unregisters again in case onStop did not run first; the guard avoids requireContext throwing
     * when detached.
     */
    override fun onDestroy() {
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(badgeReceiver)
        }
        super.onDestroy()
    }

    override fun onDelete(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.DELETE, paymentRequest, view))
    }

    override fun onShowReceipt(paymentRequest: PaymentRequest) {
        addFragment(ReceiptFragment.newInstance(this.account!!.accountNo, paymentRequest.id, null))
    }

    override fun onUnsign(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.UNSIGN, paymentRequest, view))
    }

    /**
     * Each resume reloads from the first slice with the current query.
     */
    override fun onResume() {
        super.onResume()
        refreshList()
    }

    /**
     * Shows the archive message only while attached, then refreshes.
     */
    fun archivePaymentRequest(paymentRequest: PaymentRequest) {
        repository!!.archive(
            paymentRequest,
            FragmentApiCallback(
                this, object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        if (context != null) {
                            showMessage(R.string.response_message_payment_archive)
                        }
                        refreshList()
                    }

                    override fun onFailure(error: ApiError) {

                    }
                },
            ),
        )
    }

    /**
     * Registration happens on every start. It is undone in onStop and onDestroy, so it is guarded
     * by context in each place.
     */
    override fun onStart() {
        super.onStart()
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext())
                .registerReceiver(badgeReceiver, IntentFilter("BADGE_UPDATE_TAG"))
        }
    }

    /**
     * Cancels the in-flight list request before stopping, so that its callbacks do not run while
     * stopped, and undoes the onStart registration.
     */
    override fun onStop() {
        if (pendingCall != null && pendingCall!!.isExecuted()) {
            pendingCall!!.cancel()
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(badgeReceiver)
        }
        super.onStop()
    }

    /**
     * Builds the adapter here, before onCreateView, because setupViews attaches it to the
     * RecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments == null) throw IllegalStateException("invalid instance of " + PaymentRequestListFragment::class.java.name + " created")
        account = requireArguments().getSerializable("ACCOUNT_TAG") as Account?
        pageType = requireArguments().getInt("PAGE_TAG")
        adapter = PaymentRequestAdapter(
            account, pageType, this,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_payment_requests_container, container, false)
        ButterKnife.bind(this, view)
        setupViews()
        return view
    }

    override fun onRefresh() {
        refreshList()
    }

    /**
     * Returns -1 when the adapter is empty.
     */
    fun getLastPosition(): Int {
        return adapter!!.itemCount - 1
    }

    override fun onRetry(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.RETRY, paymentRequest, view))
    }

    override fun onPay(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.PAY, paymentRequest, view))
    }

    override fun onRetryWithOtp(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.RETRY_OTP, paymentRequest, view))
    }

    /**
     * The result listener is bound to viewLifecycleOwner, so it is removed with the view, like the
     * OTP collector.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeOtpRequest()
        childFragmentManager.setFragmentResultListener("result", viewLifecycleOwner) { noName0, bundle ->
            handleResult(noName0, bundle)
        }
    }

    override fun onPayWithOtp(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.PAY_OTP, paymentRequest, view))
    }

    override fun onArchive(paymentRequest: PaymentRequest) {
        requestVerification(VerifyRequest(IdGenerator.newId(), VerifyRequest.Action.ARCHIVE, paymentRequest, view))
    }

    /**
     * A settings flag selects which details screen is pushed; both need a non-null account.
     */
    override fun onOpenDetails(paymentRequest: PaymentRequest) {
        if (AppSettings.getInstance().isNewDetailsPageEnabled()) {
            addFragment(PaymentRequestDetailsFragment.newInstance(paymentRequest, account!!))
        } else {
            addFragment(PaymentRequestDetailsFragmentOld.newInstance(paymentRequest, account!!))
        }
    }

    /**
     * Adds without a verification step and refreshes on success.
     */
    override fun onAdd(paymentRequest: PaymentRequest) {
        repository!!.add(
            account!!, paymentRequest, FragmentApiCallback(this, object : ApiCallback<PaymentRequest> {
                override fun onFailure(error: ApiError) {}
                override fun onSuccess(result: PaymentRequest) {
                    if (context != null) {
                        showMessage(R.string.response_message_payment_add)
                    }
                    refreshList()
                }
            })
        )
    }

    /**
     * Uses the account number and the request id, which must be non-null, then refreshes.
     */
    fun deletePaymentRequest(paymentRequest: PaymentRequest) {
        repository!!.delete(
            account!!.accountNo, paymentRequest.id!!,
            FragmentApiCallback(
                this, object : ApiCallback<PaymentRequest> {
                    override fun onSuccess(result: PaymentRequest) {
                        if (context != null) {
                            showMessage(R.string.response_message_payment_delete)
                        }
                        refreshList()
                    }

                    override fun onFailure(error: ApiError) {}
                },
            ),
        )
    }

    /**
     * Resets paging and clears the adapter before loading, so that results for the new query do
     * not mix with the old ones.
     */
    fun searchRequests(query: String?) {
        offset = 0
        searchQuery = query
        adapter!!.clear()
        loadRequests(query)
    }

    /**
     * Builds a new list on each read; a page type outside 0 to 2 yields an empty list.
     */
    val statusFilter: ArrayList<PaymentRequestStatus>
        get() {
            val paymentRequestStatues = ArrayList<PaymentRequestStatus>()
            when (pageType) {
                0 -> paymentRequestStatues.add(PaymentRequestStatus.DONE)
                1 -> {
                    paymentRequestStatues.add(PaymentRequestStatus.SIGNED)
                    paymentRequestStatues.add(PaymentRequestStatus.IN_PROGRESS)
                }
                2 -> {
                    paymentRequestStatues.add(PaymentRequestStatus.CREATED)
                    paymentRequestStatues.add(PaymentRequestStatus.PENDING)
                }
            }
            return paymentRequestStatues
        }
}
