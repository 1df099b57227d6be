/*
 * Shows one tab of payment requests for a single account, with the page type choosing which
 * statuses are fetched, how many come back per request, and which empty message appears. Adapter
 * actions become authorization requests. A verified result returns through onUserAuthResult and is
 * sent to the matching service call (sign, unsign, archive, delete, retry or pay), and each of
 * these calls reloads the list when it succeeds. Every fetch goes through loadRequests, which
 * cancels an earlier executed call, requests by status, query, size and offset, and then advances
 * pageOffset by the number of items returned. Item counts go to the container by local broadcast,
 * and a receiver registered between onStart and onStop reloads the list on "change_page".
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.SearchView
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.presentation.ui.bottomsheet.PayConfirmBottomSheet
import ir.dradevo.kilid.presentation.ui.fragment.OtpBottomSheet
import java.security.Signature
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import unnamed.CartableEvent
import unnamed.CartableViewModel
import unnamed.FragmentCartableOldBinding
import ir.dradevo.kilid.presentation.ui.fragment.paymentRequest.PaginationScrollListener
import unnamed.PaymentRequestAdapter
import unnamed.PaymentRequestCallback
import unnamed.PaymentRequestEffect
import unnamed.PaymentRequestItemDecoration
import unnamed.PaymentRequestService
import unnamed.ServiceCallback
import unnamed.SpacingItemDecoration
import unnamed.ViewEvent
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * The adapter, the swipe layout and the search view call straight back into this fragment through
 * the three listener interfaces it implements.
 */
class CartableFragmentOld : BaseFragment(R.layout.fragment_cartable_old), SwipeRefreshLayout.OnRefreshListener,
    SearchView.SearchInterface, PaymentRequestAdapter.PaymentActionListener {
    /**
     * The binding is tied to the fragment's view, so callbacks that can arrive after the view is
     * gone check view before touching it.
     */
    private val binding by viewBinding(FragmentCartableOldBinding::bind)
    private val service: PaymentRequestService by inject()
    private val viewModel: CartableViewModel by viewModel()
    /**
     * Holds the generated directions used by onInquiry and onPay to build navigation actions.
     */
    private val navigator = CartableFragmentOldDirections.Companion

    /**
     * Both lateinit fields are set in onCreate from the arguments, and reading either one before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var account: Account
    private lateinit var adapter: PaymentRequestAdapter
    /**
     * Holds the last list request so that loadRequests and onStop can cancel it.
     */
    private var call: Call<*>? = null
    /**
     * Takes the values 0, 1 or 2 and selects the statuses, the page size, the empty text and
     * whether the paging scroll listener is added.
     */
    private var pageType = 0
    /**
     * Holds the last query given to loadRequests, which reload and loadMore reuse; onSearchClosed
     * resets it to null.
     */
    var searchQuery: String? = null
        private set
    /**
     * Counts the items already fetched and is sent as the offset; reload and applyQuery reset it
     * to 0, and each successful fetch adds its result size.
     */
    private var pageOffset = 0

    companion object Factory {
        @JvmStatic
        fun newInstance(page: Int, account: Account?): CartableFragmentOld {
            val args = Bundle()
            val fragment = CartableFragmentOld()
            args?.putSerializable("ACCOUNT_TAG", account)
            args?.putInt("PAGE_TAG", page)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Delete goes through authorization first, and the verified DELETE result reaches delete();
     * `request!!` throws when the adapter passes null.
     */
    override fun onDeleteRequest(request: PaymentRequest?) {
        val action = UserAuthInput.Action.DELETE
        onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
    }

    /**
     * Edit asks for ARCHIVE authorization, so a verified result ends in archive() and not in any
     * edit screen.
     */
    override fun onEdit(request: PaymentRequest?) {
        val action = UserAuthInput.Action.ARCHIVE
        onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
    }

    /**
     * Drops null results, unverified ones and those whose view is not this fragment's current
     * view, so only authorizations started here are acted on. The OTP actions, when isVtmEnabled
     * is true, hand the result to the view model; the payment then finishes in the "result"
     * listener once the OTP code is entered.
     */
    override fun onUserAuthResult(result: UserAuthResult?) {
        result ?: return
        if (result.view != null && result.view == view && result.isVerified) {
            when (result.action) {
                UserAuthInput.Action.ARCHIVE -> {
                    archive(result.paymentRequest, result.signature)
                }
                UserAuthInput.Action.RETRY -> retry(result.paymentRequest, result.signature)
                UserAuthInput.Action.DELETE -> delete(result.paymentRequest, result.signature)
                UserAuthInput.Action.UNSIGN -> unsign(result.paymentRequest, result.signature)
                UserAuthInput.Action.SIGN -> sign(result.paymentRequest, result.signature)
                UserAuthInput.Action.PAY -> submitPayment(result.paymentRequest, result.signature)
                UserAuthInput.Action.RETRY_OTP -> {
                    if (AppConfig.isVtmEnabled()) {
                        viewModel.onEvent(CartableEvent.AuthVerified(result))
                    } else {
                        submitPayment(result.paymentRequest, result.signature)
                    }
                }
                UserAuthInput.Action.PAY_OTP -> {
                    if (AppConfig.isVtmEnabled()) {
                        viewModel.onEvent(CartableEvent.AuthVerified(result))
                    } else {
                        submitPayment(result.paymentRequest, result.signature)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The receiver is kept as a field so that the same instance is registered in onStart and
     * unregistered in onStop and onDestroy.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        // Registered in onStart for "BADGE_UPDATE_TAG" and unregistered in onStop. Only intents
        // carrying "change_page" trigger a reload.
        override fun onReceive(context: Context, intent: Intent) {
            // fragment's view is not created yet, no need to continue
            if (view == null) {
                return
            }
            if (intent.hasExtra("change_page")) {
                reload()
            }
        }
    }

    /**
     * Opens the detail screen with the account number, the request id (null when the request is
     * null) and TransferTypeCode.UNKNOWN, with no authorization step.
     */
    override fun onInquiry(request: PaymentRequest?) {
        findNavController().navigate(
            navigator.actionToPaymentRequestDetail(
                account.accountNo,
                request?.id,
                TransferTypeCode.UNKNOWN
            )
        )
    }

    /**
     * Shows a wait message and asks the service for a fresh inquiry; `request?.id!!` throws when
     * either the request or its id is null. On success the message is hidden and the list
     * reloaded, but only while isAttachedAlive holds.
     */
    override fun onInquiryWait(request: PaymentRequest?) {
        showWaitDialogMessage(R.string.payment_request_inquiry_wait_message)
        service.inquiry(
            account.accountNo,
            request?.id!!,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    if (isAttachedAlive) {
                        hideWaitDialogMessage()
                        // reload data
                        reload()
                    }
                }

                override fun onError(error: ResponseError) {
                }
            })
        )
    }

    /**
     * This retry asks for SIGN authorization, so it ends in sign(), while onRetryRequest below
     * uses RETRY and ends in retry().
     */
    override fun onRetry(request: PaymentRequest?) {
        val action = UserAuthInput.Action.SIGN
        onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
    }

    override fun onRetryRequest(request: PaymentRequest?) {
        val action = UserAuthInput.Action.RETRY
        onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
    }

    /**
     * Navigates to the pay screen without authorization; usesNewFlow picks between the new and the
     * old destination, and both get the same arguments.
     */
    override fun onPay(request: PaymentRequest?) {
        val directions = if (AppConfig.getInstance().usesNewFlow())
            navigator.actionToPayNew(request, account, null, false)
        else
            navigator.actionToPay(request, account, null, false)
        findNavController().navigate(directions)
    }

    /**
     * With no preferred confirm type, authorization starts at once. Otherwise
     * PayConfirmBottomSheet is shown for PAY, and the "fragmentResult" listener in onViewCreated
     * turns any bundle the sheet posts with an action and a paymentRequest into an authorization
     * request.
     */
    override fun onPayRequest(request: PaymentRequest?) {
        if (request?.preferredConfirmType == null) {
            val action = UserAuthInput.Action.PAY
            onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
        } else {
            PayConfirmBottomSheet.newInstance(request?.preferredConfirmType, request, UserAuthInput.Action.PAY)
                .show(childFragmentManager, "")
        }
    }

    /**
     * Works like onPayRequest, but with the PAY_OTP action, so the verified result may go through
     * the view model and the OTP sheet before payment.
     */
    override fun onPayOtp(request: PaymentRequest?) {
        if (request?.preferredConfirmType == null) {
            val action = UserAuthInput.Action.PAY_OTP
            onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
        } else {
            val confirmType = request?.preferredConfirmType
            val sheet = PayConfirmBottomSheet.newInstance(
                confirmType, request, UserAuthInput.Action.PAY_OTP
            )
            sheet.show(childFragmentManager, "")
        }
    }

    /**
     * Asks for RETRY_OTP authorization, which onUserAuthResult handles the same way as PAY_OTP.
     */
    override fun onCreateView(request: PaymentRequest?) {
        val action = UserAuthInput.Action.RETRY_OTP
        onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
    }

    /**
     * Asks for UNSIGN authorization, so the verified result goes to unsign(); the actual cloning
     * is done by cloneRequest, which has no authorization step.
     */
    override fun onClone(request: PaymentRequest?) {
        val action = UserAuthInput.Action.UNSIGN
        onUserAuthInput(UserAuthInput(action, UserInfo.getUsername(), view, request!!))
    }

    /**
     * On success it shows a message only while attached to a context, but it reloads in either
     * case.
     */
    override fun cloneRequest(request: PaymentRequest?) {
        service.clonePaymentRequest(
            account,
            request!!,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    if (context != null) {
                        showSuccessMessage(R.string.cartable_clone_success_message)
                    }
                    reload()
                }

                override fun onError(error: ResponseError) {
                }
            }))
    }

    /**
     * The refresh spinner is turned off in the loadRequests callbacks, not here.
     */
    override fun onRefresh() {
        reload()
    }

    /**
     * Resends the request with the signature from the verified authorization and reloads on
     * success without showing a message.
     */
    private fun retry(request: PaymentRequest, signature: Signature?) {
        service.retry(
            request,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?) {
                    reload()
                }

                override fun onError(error: ResponseError) {
                }
            }),
            signature = signature
        )
    }

    /**
     * Deletes by account number and request id; `request.id!!` throws when the id is null.
     */
    private fun delete(request: PaymentRequest, signature: Signature?) {
        service.delete(
            account.accountNo,
            request.id!!,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?) {
                    if (context != null) {
                        showSuccessMessage(R.string.cartable_delete_success_message)
                    }
                    reload()
                }

                override fun onError(error: ResponseError) {
                }
            }),
            signature
        )
    }

    /**
     * On success a null detail returns early with no reload. A nonzero failure value is put into
     * payment_long_error_holder, so a failure of 2 shows that text with 2 and still reloads. Zero
     * shows the success message instead.
     */
    private fun sign(request: PaymentRequest, signature: Signature?) {
        service.sign(request,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    // fragment's view is not created yet, no need to continue
                    if (view == null) {
                        return
                    }
                    if (result.detail == null) {
                        return
                    }
                    if (result.detail!!.failure != 0) {
                        showError(
                            getString(
                                R.string.payment_long_error_holder,
                                result.detail!!.failure
                            )
                        )
                    } else {
                        // show the message only while attached to a context
                        if (context != null) {
                            showSuccessMessage(R.string.payment_request_sign_or_pay_success_message)
                        }
                    }
                    reload()
                }

                override fun onError(error: ResponseError) {
                }
            }),
            signature
        )
    }

    /**
     * Follows the same pattern as archive: a success message shown only with a context, then a
     * reload.
     */
    private fun unsign(request: PaymentRequest, signature: Signature?) {
        service.unsign(
            request,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?) {
                    // show the message only while attached to a context
                    if (context != null) {
                        showSuccessMessage(R.string.payment_request_unsign_success_message)
                    }
                    reload()
                }

                override fun onError(error: ResponseError) {
                }
            }),
            signature
        )
    }

    /**
     * The verified ARCHIVE result from onEdit reaches this method.
     */
    private fun archive(request: PaymentRequest, signature: Signature?) {
        service.archive(
            request,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?) {
                    // show the message only while attached to a context
                    if (context != null) {
                        showSuccessMessage(R.string.cartable_archive_success_message)
                    }
                    reload()
                }

                override fun onError(error: ResponseError) {
                }
            }),
            signature
        )
    }

    /**
     * confirmCode stays null for the direct PAY path; the OTP paths pass the code taken from
     * OtpBottomSheet.getCode.
     */
    private fun submitPayment(
        request: PaymentRequest,
        signature: Signature?,
        confirmCode: String? = null
    ) {
        service.pay(request,
            PaymentRequestCallback(this, object : ServiceCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    // fragment's view is not created yet, no need to continue
                    if (view == null) {
                        return
                    }
                    if (result.detail == null) {
                        return
                    }
                    // A nonzero failure is shown as an error, but the list is still reloaded
                    // below.
                    if (result.detail!!.failure != 0) {
                        showError(
                            getString(
                                R.string.payment_long_error_holder,
                                result.detail!!.failure
                            )
                        )
                    } else {
                        if (context != null) {
                            showSuccessMessage(R.string.payment_request_sign_or_pay_success_message)
                        }
                    }
                    // reload list
                    reload()
                    // Refreshed is sent to the view model only after a successful payment, not
                    // after the other actions.
                    viewModel.onEvent(CartableEvent.Refreshed)
                }

                override fun onError(error: ResponseError) {
                }
            }),
            confirmCode,
            signature
        )
    }

    /**
     * Clears the adapter and resets the offset so the fetch starts again from the first item,
     * keeping the current query. It runs on resume, on swipe, on broadcast and after each
     * successful action.
     */
    private fun reload() {
        adapter.clearRequests()
        pageOffset = 0
        showLoadingState()
        loadRequests(searchQuery)
    }

    /**
     * Page 0 gives [DONE], page 1 gives [SIGNED, IN_PROGRESS] and page 2 gives [CREATED, PENDING].
     * Any other page type gives an empty list.
     */
    private fun statusesForPage(): ArrayList<Status> {
        val result: ArrayList<Status> = arrayListOf()
        when (pageType) {
            0 -> {
                result?.apply {
                    add(Status.DONE)
                }
            }
            1 -> {
                result?.apply {
                    add(Status.SIGNED)
                    add(Status.IN_PROGRESS)
                }
            }
            2 -> {
                result?.apply {
                    add(Status.CREATED)
                    add(Status.PENDING)
                }
            }
        }
        return result
    }

    /**
     * Sets searchQuery first, so that later reloads and loadMore repeat this query.
     */
    internal fun loadRequests(query: String?) {
        searchQuery = query
        binding.paymentRequestList.showError(R.string.loading_msg)
        showWaitDialog()
        // clear list before loading
        adapter.addItems(arrayListOf())

        binding.paymentRequestList.setEmptyView(binding.progress.container, R.string.loading_msg)
        // Statuses are sent as their string values, so page 1 requests the values of SIGNED and
        // IN_PROGRESS.
        val statuses = statusesForPage()
        val fetchStatuses: ArrayList<String> = arrayListOf()
        statuses.forEach { status ->
            fetchStatuses.add(status.value)
        }
        // Retrofit's isExecuted is true once the call has been started, so the earlier fetch is
        // cancelled before the new one replaces it in call.
        call?.apply {
            if (isExecuted) {
                cancel()
            }
        }
        call =
            service.getPaymentRequests(account.accountNo,
                fetchStatuses,
                query,
                if (pageType == 0) 20 else Integer.MAX_VALUE,
                pageOffset,
                object : ServiceCallback<ArrayList<PaymentRequest>> {
                    override fun onSuccess(result: ArrayList<PaymentRequest>) {
                        // The wait dialog is hidden before the view check, so it is also dismissed
                        // when the view is already gone.
                        hideWaitDialog()
                        // fragment's view is not created yet, no need to continue
                        if (view == null) {
                            return
                        }
                        if (result.isNotEmpty()) {
                            showContent()
                        }
                        setItems(result)
                        // Sends the adapter's request count together with pageType to the
                        // container.
                        openCartable(adapter.requestCount)
                        if (binding.refresh.isRefreshing) {
                            binding.refresh.isRefreshing = false
                        }
                        // After two full pages on page 0 this reaches 40, which becomes the next
                        // offset.
                        pageOffset += result.size
                    }

                    // Falls back to the empty state and shows the error; the refresh binding is
                    // used only while the view exists, and updateEmptyState does its own check.
                    override fun onError(error: ResponseError) {
                        hideWaitDialog()
                        updateEmptyState()
                        showError(error.message)
                        if (view != null && binding.refresh.isRefreshing) {
                            binding.refresh.isRefreshing = false
                        }
                    }
                })
    }

    /**
     * The empty state is computed from adapter.itemCount after the items are handed over.
     */
    fun setItems(items: ArrayList<PaymentRequest>) {
        adapter.addItems(items)
        // update empty state
        updateEmptyState()
    }

    fun showContent() {
        binding.paymentRequestList.hideEmptyView()
        hideWaitDialog()
        hideWaitDialogMessage()
    }

    /**
     * Relies on pageOffset having been advanced by the previous success, so each call asks for the
     * items after those already loaded.
     */
    private fun loadMore() {
        loadRequests(searchQuery)
    }

    /**
     * Gives -1 when the adapter is empty.
     */
    fun lastItemPosition(): Int {
        return adapter.itemCount - 1
    }

    /**
     * Builds the intent through the container's createRefreshIntent and sends it on the local
     * broadcast bus of the base activity.
     */
    private fun openContainer(requestCount: Int) {
        val i = CartableContainerFragmentOld.createRefreshIntent(requestCount)
        LocalBroadcastManager.getInstance(requireBaseActivity()).sendBroadcast(i)
    }

    fun openCartable(count: Int) {
        val i = CartableContainerFragmentOld.createCountIntent(count, pageType)
        LocalBroadcastManager.getInstance(requireBaseActivity()).sendBroadcast(i)
    }

    /**
     * isEmpty is read from the adapter before the view check. Page types other than 0 to 2 show
     * the empty view without setting new text.
     */
    private fun updateEmptyState() {
        val isEmpty = adapter.itemCount == 0
        // fragment's view is not created yet, no need to continue
        if (view == null || binding.paymentRequestList == null) {
            return
        }
        if (isEmpty) {
            binding.paymentRequestList.showEmptyView()
            when (pageType) {
                0 -> {
                    binding.paymentRequestList.showError(R.string.empty_request_done_msg)
                }
                1 -> {
                    binding.paymentRequestList.showError(R.string.empty_request_ready_msg)
                }
                2 -> {
                    binding.paymentRequestList.showError(R.string.empty_request_wait_msg)
                }
            }
        } else {
            binding.paymentRequestList.hideEmptyView()
        }
    }

    /**
     * Besides showing the text, it reports the error to the view model, using an empty string when
     * the text is null.
     */
    override fun showError(error: String?) {
        showErrorText(error)
        viewModel.onEvent(CartableEvent.Error(error ?: ""))
    }

    /**
     * showError returns the list view, which lets showEmptyView be chained; activity messages are
     * cleared first so old ones do not stay on screen during the load.
     */
    private fun showLoadingState() {
        requireBaseActivity().clearMessages()
        binding.paymentRequestList.showError(R.string.loading_msg).showEmptyView()
    }

    /**
     * Throws IllegalStateException when there are no arguments. The adapter is built here rather
     * than with the view, so it lives through view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        check(arguments != null) {
            "invalid instance of ${CartableFragmentOld::class.java.name} created"
        }
        account = requireArguments().getSerializable("ACCOUNT_TAG") as Account
        pageType = requireArguments().getInt("PAGE_TAG")
        adapter = PaymentRequestAdapter(account, pageType, this)
    }

    /**
     * Both the register and unregister calls are guarded by a context check so that requireContext
     * cannot throw once the fragment is detached.
     */
    override fun onDestroy() {
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        }
        super.onDestroy()
    }

    /**
     * Reloads each time the fragment resumes, on top of the first load that setupList starts in
     * onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        reload()
    }

    override fun onStart() {
        super.onStart()
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                refreshReceiver,
                IntentFilter("BADGE_UPDATE_TAG")
            )
        }
    }

    /**
     * Cancels an executed list call so its callback does not run against a stopped fragment, then
     * unregisters the receiver registered in onStart.
     */
    override fun onStop() {
        call?.apply {
            if (isExecuted) {
                cancel()
            }
        }
        if (context != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        }
        super.onStop()
    }

    /**
     * Both result listeners are bound to viewLifecycleOwner, so they are removed together with the
     * view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupList()

        // authorization request sent back by a child sheet
        childFragmentManager.setFragmentResultListener(
            "fragmentResult", viewLifecycleOwner
        ) { _, bundle ->
            requestUserAuth(
                UserInfo.getUsername(),
                bundle.getSerializable("action") as UserAuthInput.Action,
                bundle.getSerializable("paymentRequest") as PaymentRequest,
                view
            )
        }

        // OTP result
        childFragmentManager.setFragmentResultListener(
            "result", viewLifecycleOwner
        ) { _, bundle ->
            val result = viewModel.userAuthResult
            // Reads the action and signature from viewModel.userAuthResult rather than from the
            // bundle, which supplies only the OTP code; every action other than PAY_OTP and
            // RETRY_OTP is ignored.
            when (result.action) {
                UserAuthInput.Action.PAY_OTP -> submitPayment(
                    result.paymentRequest,
                    viewModel.userAuthResult.signature,
                    OtpBottomSheet.getCode(bundle)
                )
                UserAuthInput.Action.RETRY_OTP -> submitPayment(
                    result.paymentRequest,
                    viewModel.userAuthResult.signature,
                    OtpBottomSheet.getCode(bundle)
                )
                else -> {}
            }
        }

        // View-model events reach observeOtpEvents, which opens the OTP sheet when one is
        // required.
        viewModel.observeEvents(viewLifecycleOwner, null, ::observeOtpEvents)
    }

    /**
     * Applies the account colour to the spinner only when parsedColor is nonzero, binds the search
     * input, sets up the list and starts the first load.
     */
    private fun setupList() {
        binding.refresh.setOnRefreshListener(this)
        if (account.parsedColor != 0) {
            binding.refresh.setColorSchemeColors(account.parsedColor)
        }
        binding.input.setSearchInterface(this)
        val layoutManager = LinearLayoutManager(context)
        with(binding.paymentRequestList) {
            this.layoutManager = layoutManager
            adapter = this@CartableFragmentOld.adapter
            addItemDecoration(
                SpacingItemDecoration.Builder(resources).spacing(R.dimen.default_margin).build()
            )
            setEmptyView(binding.progress.container, R.string.loading_msg)
            addItemDecoration(PaymentRequestItemDecoration(this@CartableFragmentOld.adapter))
            scrollToPosition(0)
            loadRequests(searchQuery)
        }
        // only the first page is paged
        if (pageType == 0) {
            // The listener's onLoadMore fetches the next 20 items starting at the current
            // pageOffset.
            binding.paymentRequestList.addOnScrollListener(
                object : PaginationScrollListener(layoutManager) {
                    override fun onLoadMore() {
                        loadMore()
                    }
                }
            )
        }
    }

    /**
     * OtpRequired shows OtpBottomSheet built from the first and second values of the event's data
     * pair, and the code the user enters comes back through the "result" listener.
     */
    fun observeOtpEvents(event: ViewEvent) {
        when (event) {
            is PaymentRequestEffect.OtpRequired -> {
                OtpBottomSheet.newInstance(event.data.first, event.data.second)
                    .show(childFragmentManager, "")
            }
            else -> {}
        }
    }

    override fun onSearchQuery(query: String?) {
        applyQuery(query)
    }

    /**
     * Closing the search clears the query and reloads the unfiltered list.
     */
    override fun onSearchClosed() {
        applyQuery(null)
    }

    /**
     * Typing alone starts no load; only submitting or closing the search does.
     */
    override fun onSearchTextChanged(text: CharSequence?) {

    }

    override fun onSearchAnchor(anchor: View) {

    }

    /**
     * Resets the offset and clears the adapter, so a new query starts from the first item and does
     * not add to the old results.
     */
    private fun applyQuery(query: String?) {
        pageOffset = 0
        searchQuery = query
        adapter.clearRequests()
        loadRequests(query)
    }
}
