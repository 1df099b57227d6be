/*
 * A fragment that shows one page of an account's payment requests as a searchable list with
 * swipe-to-refresh, and turns per-item actions into intents for its view model. onCreate reads the
 * account and page from the arguments, and onViewCreated builds the view model with them, wires up
 * the list, subscribes to three view models and starts the first load. Most actions go through
 * authentication first and the outcome is handled in onUserAuthResult. OTP actions detour through
 * eventViewModel, which later delivers the entered code as OtpEntered. The search query is shared
 * state that every reload and paging intent reuses.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.SearchBar
import ir.dradevo.kilid.presentation.ui.fragment.OtpBottomSheet
import java.security.Signature
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.CartableAdapter
import unnamed.CartableContainerEvent
import unnamed.CartableContainerIntent
import unnamed.CartableEvent
import unnamed.CartableIntent
import unnamed.CartablePage
import unnamed.CartableViewModel
import unnamed.CartableViewState
import unnamed.EventViewModel
import unnamed.FragmentCartableBinding
import unnamed.StickyHeaderDecoration
import unnamed.MarginItemDecoration
import unnamed.OtpEvent
import unnamed.OtpIntent
import unnamed.PageState
import unnamed.PagingScrollListener
import unnamed.PaymentRequestViewModel
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.ViewVisibility
import by.kirich1409.viewbindingdelegate.viewBinding

class CartableFragment : BaseFragment(R.layout.fragment_cartable), SearchBar.SearchInterface {

    private val binding by viewBinding(FragmentCartableBinding::bind)
    private val eventViewModel: EventViewModel by viewModel()
    private lateinit var cartableViewModel: CartableViewModel
    private lateinit var cartableAdapter: CartableAdapter
    /**
     * Taken from the parent fragment, so it is shared with the container and not owned by this
     * page. It is lazy because requireParentFragment only works once the fragment is attached.
     */
    private val paymentRequestViewModel: PaymentRequestViewModel by lazy { requireParentFragment().getViewModel() }

    /**
     * Identifies which page this instance shows. Container reload events are matched against it,
     * so only the addressed page reloads.
     */
    private lateinit var cartablePage: CartablePage

    /**
     * Built for every page, but only attached to the list on the PAID page.
     */
    private var pagingListener: PagingScrollListener? = null
    /**
     * Current filter text, reused by reload, swipe refresh and paging; an empty string means no
     * filter.
     */
    private var searchQuery: String = ""
    private val paymentRequestViewModelDirections = CartableDirections
    private lateinit var sourceAccount: Account

    /**
     * Both arguments must be present, because the non-null casts throw when either key is missing
     * or null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(requireArguments()) {
            sourceAccount = getSerializable("ACCOUNT_TAG") as Account
            cartablePage = getSerializable("PAGE_TAG") as CartablePage
        }
    }

    /**
     * Stores the first visible index in the view model, which outlives the view. This relies on
     * onViewCreated having already set cartableViewModel.
     */
    override fun onStop() {
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        cartableViewModel.saveScrollPosition(layoutManager.findFirstVisibleItemPosition())

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here rather than by a property delegate, so that the account and page parsed in
        // onCreate can be passed as parameters.
        cartableViewModel = getViewModel { parametersOf(sourceAccount, cartablePage) }
        setupCartable()

        // A null first handler means only events are observed from this view model, not view
        // states.
        eventViewModel.observe(viewLifecycleOwner, null, ::observeOtpEvents)
        cartableViewModel.observe(viewLifecycleOwner, ::observerViewState, ::observeCartableEvents)
        paymentRequestViewModel.observe(viewLifecycleOwner, null, ::observeEventsFromContainer)
        // Initial load at page 0 with the current query. The query is empty on first creation but
        // kept if the fragment instance survives a view rebuild.
        cartableViewModel.sendIntent(CartableIntent.Reload(searchQuery, 0))

        // A child fragment reports an action and a request under these keys. Authentication then
        // starts with the stored pattern, and the listener is tied to the view lifecycle so it
        // goes away with the view.
        childFragmentManager.setFragmentResultListener("fragmentResult", viewLifecycleOwner) { _, bundle ->
            startPaymentAuth(
                    UserInfo.getPattern(),
                    bundle.getSerializable("action") as UserAuthInput.Action,
                    bundle.getSerializable("paymentRequest") as PaymentRequest, view
            )
        }
    }

    /**
     * Null or unverified results are dropped. RETRY becomes a Pay intent through retryRequest, for
     * example Pay(request, null, signature). The two OTP actions ask eventViewModel for a code
     * when OTP is enabled; otherwise they pay directly without a code.
     */
    override fun onUserAuthResult(userAuthResult: UserAuthResult?) {
        userAuthResult ?: return
        if (userAuthResult.isVerified) {
            when (userAuthResult.action) {
                UserAuthInput.Action.PAY -> sendRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                UserAuthInput.Action.PAY_OTP -> {
                    if (AppConfig.isOtpEnabled())
                        eventViewModel.sendEvent(OtpIntent.RequestOtp(userAuthResult))
                    else sendRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                }
                UserAuthInput.Action.SIGN -> signRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                UserAuthInput.Action.UNSIGN -> unsignRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                UserAuthInput.Action.ARCHIVE -> archiveRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                UserAuthInput.Action.RETRY -> retryRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                UserAuthInput.Action.RETRY_OTP -> {
                    if (AppConfig.isOtpEnabled())
                        eventViewModel.sendEvent(OtpIntent.RequestOtp(userAuthResult))
                    else sendRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                }
                UserAuthInput.Action.DELETE -> deleteRequest(userAuthResult.paymentRequest, userAuthResult.signature)
                else -> Unit
            }

        }
    }

    /**
     * Reloads only when a query was actually set, so clearing an already empty bar does not
     * trigger a second load.
     */
    override fun onSearchCleared() {
        if (searchQuery.isNotEmpty()) {
            searchQuery = ""
            cartableViewModel.sendIntent(CartableIntent.Reload(searchQuery, 0))
        }
    }

    /**
     * Every change reloads from page 0 with the new text.
     */
    override fun onSearchQueryChanged(query: String) {
        searchQuery = query
        cartableViewModel.sendIntent(CartableIntent.Reload(searchQuery, 0))
    }

    private fun setupCartable() {
        // A refresh reloads page 0 and resets the paging listener, so its load-more tracking
        // starts again from the first page.
        binding.swipeRefresh.setOnRefreshListener {
            cartableViewModel.sendIntent(CartableIntent.Reload(searchQuery, 0))
            pagingListener?.reset()
        }
        when {
            // Only a non-zero parsed account color replaces the refresh spinner colors.
            sourceAccount.parsedColor != 0 -> {
                binding.swipeRefresh.setColorSchemeColors(sourceAccount.parsedColor)
            }
        }

        binding.searchBar.setSearchInterface(this)
        binding.searchBar.setHint(R.string.cartable_search_hint)

        val recyclerView = binding.recyclerView
        // Item actions go to handleAction. A tap opens the detail screen, picking the OTP variant
        // when request OTP is enabled in the config, a different flag from the one checked in
        // onUserAuthResult.
        cartableAdapter = CartableAdapter(cartablePage, sourceAccount, object : CartableAdapter.Listener {
            override fun onActionSelected(action: PaymentRequestAction, paymentRequest: PaymentRequest) {
                handleAction(action, paymentRequest)
            }

            override fun onItemClicked(paymentRequest: PaymentRequest) {
                findNavController().navigate(
                        if (AppConfig.getInstance().isRequestOtpEnabled())
                            paymentRequestViewModelDirections.toOtpRequestDetail(paymentRequest, sourceAccount, null, false)
                        else
                            paymentRequestViewModelDirections.toRequestDetail(paymentRequest, sourceAccount, null, false)
                )
            }
        })
        recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = cartableAdapter
            addItemDecoration(MarginItemDecoration.Builder(resources).setMargin(R.dimen.default_margin).build())
            // The header decoration reads its data from the same adapter that fills the list.
            addItemDecoration(StickyHeaderDecoration(cartableAdapter))
        }

        // Initialize scroll listener for paging.
        pagingListener = object : PagingScrollListener(binding.recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore() {
                cartableViewModel.sendIntent(CartableIntent.Paging(searchQuery))
            }
        }
        // Only the PAID page gets load-more paging. On other pages the listener is still reset on
        // refresh but never receives scroll events.
        if (cartablePage == CartablePage.PAID) {
            recyclerView.addOnScrollListener(pagingListener!!)
        }
    }

    /**
     * Eight actions pass through authentication first. CLONE and INQUIRY go straight to the view
     * model, and SHARE opens the share screen with the account number, the request id and an
     * UNKNOWN transfer type. Any other action is ignored.
     */
    fun handleAction(action: PaymentRequestAction, request: PaymentRequest) {
        when (action) {
            PaymentRequestAction.SIGN -> startAuthentication(UserAuthInput.Action.SIGN, request)
            PaymentRequestAction.UNSIGN -> startAuthentication(UserAuthInput.Action.UNSIGN, request)
            PaymentRequestAction.PAY -> startAuthentication(UserAuthInput.Action.PAY, request)
            PaymentRequestAction.PAY_OTP -> startAuthentication(UserAuthInput.Action.PAY_OTP, request)
            PaymentRequestAction.ARCHIVE -> startAuthentication(UserAuthInput.Action.ARCHIVE, request)
            PaymentRequestAction.RETRY -> startAuthentication(UserAuthInput.Action.RETRY, request)
            PaymentRequestAction.RETRY_OTP -> startAuthentication(UserAuthInput.Action.RETRY_OTP, request)
            PaymentRequestAction.DELETE -> startAuthentication(UserAuthInput.Action.DELETE, request)
            PaymentRequestAction.CLONE -> cartableViewModel.sendIntent(CartableIntent.Clone(request))
            PaymentRequestAction.SHARE -> findNavController().navigate(
                    paymentRequestViewModelDirections.toShareRequest(sourceAccount.accountNo, request.id, TransferTypeCode.UNKNOWN)
            )
            PaymentRequestAction.INQUIRY -> cartableViewModel.sendIntent(CartableIntent.Inquiry(request))
            else -> Unit
        }
    }

    /**
     * Shows both the blocking wait dialog and the shimmer placeholder.
     */
    override fun showLoading() {
        showWaitDialogMessage()
        ViewVisibility.show(binding.shimmerLayout)
    }

    /**
     * Also stops the swipe-refresh spinner, so any finished load ends a pull-to-refresh.
     */
    override fun hideLoading() {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
        ViewVisibility.hide(binding.shimmerLayout)
        hideWaitDialog()
        hideProgress()
    }

    private fun hideEmptyState() {
        ViewVisibility.hide(binding.emptyPage.emptyPageContainer)
    }

    private fun showEmptyMessage(message: String) {
        val emptyPage = binding.emptyPage
        ViewVisibility.show(emptyPage.emptyPageContainer)
        emptyPage.emptyMessage.text = message
    }

    /**
     * Packs the action, the stored pattern, the root view and the request into the input handed to
     * the base class's authentication flow.
     */
    private fun startAuthentication(action: UserAuthInput.Action, paymentRequest: PaymentRequest) {
        onUserAuthInput(UserAuthInput(action, UserInfo.getPattern(), requireView(), paymentRequest))
    }

    /**
     * otpCode stays null except when OtpEntered supplies the code the user typed.
     */
    private fun sendRequest(paymentRequest: PaymentRequest, signature: Signature?, otpCode: String? = null) {
        cartableViewModel.sendIntent(CartableIntent.Pay(paymentRequest, otpCode, signature))
    }

    private fun archiveRequest(request: PaymentRequest, signature: Signature?) {
        cartableViewModel.sendIntent(CartableIntent.Archive(request, signature))
    }

    private fun deleteRequest(request: PaymentRequest, signature: Signature?) {
        cartableViewModel.sendIntent(CartableIntent.Delete(request, signature))
    }

    /**
     * A retry reuses the Pay intent with the same request and signature.
     */
    fun retryRequest(request: PaymentRequest, signature: Signature?, otpCode: String? = null) {
        sendRequest(request, signature, otpCode)
    }

    private fun signRequest(request: PaymentRequest, signature: Signature?) {
        cartableViewModel.sendIntent(CartableIntent.Sign(request, signature))
    }

    private fun unsignRequest(request: PaymentRequest, signature: Signature?) {
        cartableViewModel.sendIntent(CartableIntent.Unsign(request, signature))
    }

    /**
     * Maps view-model states onto the screen.
     */
    private fun observerViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> showLoading()
            is ViewState.Done -> hideLoading()
            is ViewState.Alert -> showAlertMessage(viewState.alert)
            is CartableViewState.Empty -> showEmptyMessage(getString(R.string.cartable_empty))
            is CartableViewState.Error -> {
                // On an error the adapter is cleared so stale rows do not stay under the message;
                // an Empty state leaves the adapter's contents untouched.
                showEmptyMessage(getString(viewState.error))
                cartableAdapter.clear()
            }
            is ViewState.Loaded -> {
                // Loaded data is assumed to be a PageState.Page; any other payload makes this cast
                // throw.
                val state = viewState.data as PageState.Page
                binding.recyclerView.run {
                    hideEmptyState()
                    // A negative currentPage skips scrolling. Any value of 0 or more scrolls to
                    // that position before the items are set.
                    if (state.currentPage >= 0) scrollToPosition(state.currentPage)
                    // A null list leaves the adapter unchanged. isFirstPage lets the adapter tell
                    // a fresh first page from a later one.
                    state.paymentRequests?.let { cartableAdapter.setItems(it, state.isFirstPage) }
                }
            }
        }
    }

    /**
     * OTP navigation is forwarded to eventViewModel, and Update passes user, business flag and
     * type up to the container's view model.
     */
    private fun observeCartableEvents(event: ViewEvent) {
        when (event) {
            is ViewEvent.Show -> showErrorEvent(event)
            is ViewEvent.Error -> showErrorText(event.message)
            is OtpEvent.Navigate -> eventViewModel.sendEvent(OtpIntent.Navigate(event.args))
            is OtpEvent.Back -> eventViewModel.sendEvent(OtpIntent.Back)
            is CartableEvent.Update -> paymentRequestViewModel.sendIntent(CartableContainerIntent.UpdateContainer(event.user, event.isBusiness, event.type))
        }
    }

    /**
     * The sheet is built from the two values of the otpRequest pair and shown with an empty tag.
     */
    private fun observeOtpEvents(event: ViewEvent) {
        when (event) {
            is OtpEvent.ShowOtpSheet -> OtpBottomSheet.newInstance(event.otpRequest.first, event.otpRequest.second).show(childFragmentManager, "")
            is OtpEvent.OtpEntered -> {
                // Only PAY_OTP and RETRY_OTP turn an entered code into a payment, for example
                // Pay(request, code, signature); any other action is ignored.
                when (event.otpAction.action) {
                    UserAuthInput.Action.PAY_OTP -> sendRequest(event.otpAction.paymentRequest, event.otpAction.signature, event.otpCode)
                    UserAuthInput.Action.RETRY_OTP -> sendRequest(event.otpAction.paymentRequest, event.otpAction.signature, event.otpCode)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Reload events from the container that name a different page are ignored.
     */
    private fun observeEventsFromContainer(event: ViewEvent) {
        when (event) {
            is CartableContainerEvent.Reload -> when (event.page) {
                cartablePage -> reloadCartable()
                else -> Unit
            }
        }
    }

    private fun reloadCartable() {
        when {
            // With no query this reloads page 0 directly; with a query active it clears the search
            // bar instead of sending the reload itself.
            searchQuery.isBlank() -> cartableViewModel.sendIntent(CartableIntent.Reload(page = 0))
            else -> binding.searchBar.clearSearch()
        }
    }

    companion object {
        /**
         * Stores the page and account under the keys that onCreate reads back.
         */
        fun createFragment(cartablePage: CartablePage, account: Account?): CartableFragment = CartableFragment().apply {
            arguments = bundleOf(
                    "ACCOUNT_TAG" to account,
                    "PAGE_TAG" to cartablePage
            )
        }
    }
}
