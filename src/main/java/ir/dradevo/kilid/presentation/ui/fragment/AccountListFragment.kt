/*
 * Shows the user's accounts in a refreshable list and routes each per-account action to its
 * screen. loadAccounts fetches the accounts, keeps them in `accounts` and saves them, then
 * requestBalances asks for every account's balance. applyBalances merges the balances into those
 * same Account objects, hands the list to the adapter, saves it again and records the last update
 * time. The requestPending flag keeps pull-to-refresh and onResume from starting a second load
 * while one is running. A sort popup switches the adapter among five view modes and adds or
 * removes the section decoration and drag-to-reorder to match. Account closing goes through the
 * view model, which answers with view events.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.domain.model.CloseDepositValidationModel
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.presentation.OpenAccountItemSelectorBottomSheetDialog
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.model.AccountMenu
import ir.dradevo.kilid.model.ClosingAccountOnBackPressedDestination
import ir.dradevo.kilid.presentation.ui.activity.RootActivity
import ir.dradevo.kilid.presentation.ui.bottomsheet.AccountListMoreMenuBottomSheetDialog
import ir.dradevo.kilid.presentation.ui.customview.EmptyRecyclerView
import ir.dradevo.kilid.presentation.ui.dialogs.SortHintDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent.inject
import unnamed.AccountListAdapter
import unnamed.AccountPreferences
import unnamed.AccountStore as AccountRepository
import unnamed.CartablePage as AdapterMarker
import unnamed.BankNumberUtils
import unnamed.DepositOwnerCallback
import unnamed.R.dimen as DimenResources
import unnamed.ItemSpacingDecoration
import unnamed.LayoutResources
import unnamed.R
import unnamed.SmsFeature
import unnamed.SortController
import unnamed.StickyHeaderDecoration
import unnamed.StringResources
import unnamed.SwipeCallbackHelper
import unnamed.SwipeStateListener
import unnamed.UiResourceIds
import unnamed.UserService
import unnamed.VideoCallRepository

/**
 * Acts as the adapter's action listener, the pull-to-refresh listener and the swipe-state
 * listener, so the adapter, the swipe helper and the layout all call back into this one fragment.
 */
class AccountListFragment :
    BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    SwipeStateListener,
    AccountListAdapter.AccountActionListener {

    private lateinit var accountList: EmptyRecyclerView
    private lateinit var emptyPageContainer: View
    private lateinit var swipeLayout: SwipeRefreshLayout
    private lateinit var lastUpdateText: TextView
    private lateinit var shimmerLayout: ShimmerFrameLayout
    private lateinit var emptyPageImage: ImageView
    private lateinit var emptyPageErrorText: TextView
    /**
     * The list last pushed to the adapter by applyBalances. It is the same instance as `accounts`
     * after a balance update.
     */
    private var displayedAccounts: List<Account> = ArrayList()
    /**
     * Set when loadAccounts starts and cleared in its callbacks. onRefresh and onResume read it to
     * avoid overlapping loads.
     */
    private var requestPending = false
    private val accountRepository: AccountRepository by inject(AccountRepository::class.java)
    private val balanceRepository: VideoCallRepository by inject(VideoCallRepository::class.java)
    private val smsFeature: SmsFeature by inject(SmsFeature::class.java)
    private val sortController: SortController by inject(SortController::class.java)
    private val balanceService: UserService by inject(UserService::class.java)
    private var swipeCallback: SwipeCallbackHelper? = null
    private var preferences: SharedPreferences? = null
    /**
     * Read by both error handlers: while it is false, a failed load or balance request switches
     * the screen to the empty page.
     */
    private var isDataLoaded = false
    private var hasLoadError = false
    /**
     * The account list from the last successful load. applyBalances writes balances into these
     * objects in place.
     */
    private var accounts: ArrayList<Account>? = null
    private var adapter: AccountListAdapter? = null
    /**
     * Built in onViewCreated and present on the list only in view mode 1.
     */
    private var sectionDecoration: StickyHeaderDecoration? = null
    /**
     * Attached to the list only when custom order (mode 3) is active.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * onResume reloads only when this is true, then clears it, so each set request causes at most
     * one reload.
     */
    private var pendingRefresh = false
    private val viewModel: AccountListViewModel by viewModel()

    /**
     * Persists a snapshot of accounts off the main thread. applyBalances uses it once balances
     * have been filled in.
     */
    class AccountsSaveTask(
        private val accountRepository: AccountRepository,
        private val accounts: List<Account>
    ) : AsyncTask<Void, Void, Void>() {

        override fun doInBackground(vararg voids: Void): Void? {
            accountRepository.saveAccounts(accounts)
            return null
        }
    }

    /**
     * Called after every successful account or balance update. The view checks are skipped when
     * the view is gone, but the timestamp is still stored. It needs `preferences`, which
     * onViewCreated assigns before the first load.
     */
    fun onAccountsRefreshed():Unit {
        if (view != null) {
            hideLoading()
            swipeLayout.isRefreshing = false
        }
        val editPreferences = preferences!!.edit()
        editPreferences.putString("LAST_UPDATE_TIME", BankNumberUtils.formatCurrentTime(context))
        editPreferences.apply()
        // Reads the timestamp just written back into the label, so the label and the stored value
        // stay in step.
        loadLastUpdateTime()
    }

    /**
     * Reloads a single row's balance. It passes manualRefresh true and the row position so a
     * failure can redraw that row.
     */
    override fun onRefreshBalance(account: Account, position: Int):Unit {
        requestBalances(listOf<Account>(account), true, position)
    }

    /**
     * Turns off pull-to-refresh while the swipe helper reports an active gesture. enableSwipe
     * turns it back on.
     */
    override fun disableSwipe():Unit {
        swipeLayout.setEnabled(false)
    }

    override fun onPaymentBill(account: Account):Unit {
        // The account must authorize action 16, otherwise an error message is shown and no
        // navigation happens.
        if (account.isAuthorizedAction(16)) {
            val action = MainFragmentDirections.toPayBill(account)
            findNavController().navigate(action)
        } else {
            showErrorMessage(StringResources.permission_denied_for_bill_payment_requests)
        }
    }

    override fun onCartable(account: Account):Unit {
        // Loan accounts always go to loan inquiry, with no permission check. Other account types
        // need action 8.
        if (Account.AccountType.TYPE_LOAN == account.type) {
            val actionCartable =
                MainFragmentDirections.toLoanInquiry(account.accountNo , null)
            findNavController().navigate(actionCartable)
        } else if (account.isAuthorizedAction(8)) {
            val action: NavDirections
            // VTM builds open the older cartable container. Both targets receive the same account
            // and WAIT marker value.
            if (AppConfig.isVtm()) {
                action = MainFragmentDirections.toCartableContainerOld(
                    account, AdapterMarker.WAIT.value
                )
            } else {
                action = MainFragmentDirections
                    .toPaymentRequestContainer(account, AdapterMarker.WAIT.value)
            }
            findNavController().navigate(action)
        } else {
            // Without an attached context the denial is dropped silently instead of showing a
            // message.
            if (context == null) {
                return
            }
            showErrorMessage(StringResources.permission_denied_for_view_payment_requests)
        }
    }

    override fun onTashilat(account: Account):Unit {
        // Both action 0 and action 8 must be authorized before loan inquiry opens.
        if (account.isAuthorizedAction(0) && account.isAuthorizedAction(8)) {
            val action =
                MainFragmentDirections.toLoanInquiry(account.accountNo, null)
            findNavController().navigate(action)
        } else {
            showErrorMessage(StringResources.permission_denied_for_tashilat)
        }
    }

    /**
     * Relative path of the help page this screen offers.
     */
    override fun getGuideName():String {
        return "request/deposit.html"
    }

    /**
     * Matches each balance to accounts by comparing accountNo with balance.number, checking every
     * pair. For example, a balance with number "A", formattedBalance "1,000" and a null currency
     * unit sets account A's balance to "1,000" and its currency to "". Accounts with no matching
     * balance keep their earlier values. A null or empty formatted balance or unit is stored as
     * "".
     */
    fun applyBalances(list: ArrayList<Balance>):Unit {
        if (view == null) {
            return
        }
        // Stops the spinner of a manual pull, which loadAccounts leaves running.
        if (swipeLayout.isRefreshing) {
            swipeLayout.setRefreshing(false)
        }
        for (balance in list) {
            for (account in accounts!!) {
                if (account.accountNo == balance.number) {
                    account.balance = (
                        if (balance.formattedBalance != null &&
                        "" != balance.formattedBalance
                                ) {
                            balance.formattedBalance!!
                        } else {
                            ""
                        }
                        )
                    var currencyUnit = ""
                    val currency = balance.currency
                    if (currency != null) {
                        currencyUnit =
                            if (currency.unit != null && "" != currency.unit) currency.unit else ""
                    }
                    account.currency = currencyUnit
                }
            }
        }
        // The whole merged list replaces the adapter data and is saved again, this time with
        // balances included.
        displayedAccounts = accounts!!
        adapter!!.setAccounts(displayedAccounts as ArrayList<Account>)
        AccountsSaveTask(
            accountRepository,
            displayedAccounts
        ).execute()
        onAccountsRefreshed()
    }

    override fun onStatement(account: Account):Unit {
        if (account.isAuthorizedAction(0)) {
            val action = MainFragmentDirections
                .toStatement(
                    account
                )
            findNavController().navigate(action)
        } else {
            showErrorMessage(StringResources.permission_denied_for_statement)
        }
    }

    /**
     * Starts a full reload: fetch the accounts, then their balances through requestBalances, then
     * finish in applyBalances. Each callback returns early if the fragment is no longer active, so
     * none of the lateinit views are touched after detach.
     */
    fun loadAccounts():Unit {
        requestPending = true
        // Disables the pull gesture only when the load was not started by a pull, so a spinner
        // already showing stays visible.
        if (!swipeLayout.isRefreshing) {
            swipeLayout.setEnabled(false)
        }
        showLoading()
        accountList.setEmptyTextRes(StringResources.loading_msg)
        balanceRepository.getAccounts(object : DepositOwnerCallback<ArrayList<Account>> {
            override fun onSuccess(result: ArrayList<Account>) {
                if (!isFragmentActive()) return
                swipeLayout.setEnabled(true)
                requestPending = false
                hideLoading()
                swipeLayout.setRefreshing(false)
                // Updates the badge from the fetched list before balances arrive.
                val accountCount = sortController.countAccounts(result)
                sortController.updateBadge(context, accountCount)
                onAccountsRefreshed()
                // An empty result shows the empty page with the empty-list text, and no balance
                // request is sent.
                if (result.isEmpty()) {
                    showEmptyPage()
                    accountList.setEmptyTextRes(StringResources.empty_account_msg)
                    hideLoading()
                } else {
                    // The raw accounts are saved on a plain thread right away. applyBalances saves
                    // them again once balances are merged.
                    Thread {
                        accountRepository.saveAccounts(result)
                    }.start()
                    requestBalances(result)
                }
                this@AccountListFragment.accounts = result
            }

            // Restores the swipe and loading state and shows the error text. The empty page
            // appears only while isDataLoaded is false.
            override fun onError(e: ResponseError) {
                if (!isFragmentActive()) return
                swipeLayout.setEnabled(true)
                swipeLayout.setRefreshing(false)
                requestPending = false
                hideLoading()
                hasLoadError = true
                if (!isDataLoaded) {
                    showEmptyPage()
                    accountList.setEmptyTextRes(StringResources.empty_account_msg)
                }
                showErrorText(e.message)
            }
        })
    }

    /**
     * Sends every account number, in list order, in a single request. manualRefresh is passed
     * through to the service. p is used only on failure, to redraw that adapter row, and defaults
     * to row 0 for full reloads.
     */
    fun requestBalances(
        accounts: List<Account>,
        manualRefresh: Boolean? = false,
        p: Int = 0
    ):Unit {
        val ids = Array(accounts.size) { accounts[it].accountNo }
        balanceService.getBalances(ids, manualRefresh,
            object : DepositOwnerCallback<ArrayList<Balance>> {
                override fun onSuccess(result: ArrayList<Balance>) {
                    if (isFragmentActive()) {
                        applyBalances(result)
                    }
                }

                override fun onError(e: ResponseError) {
                    // Mirrors the account-load error path, so a balance failure also ends loading
                    // and re-enables the pull gesture.
                    if (!isFragmentActive()) return
                    swipeLayout.isEnabled = true
                    swipeLayout.isRefreshing = false
                    requestPending = false
                    hideLoading()
                    adapter?.notifyItemChanged(p)
                    hasLoadError = true
                    if (!isDataLoaded) {
                        showEmptyPage()
                        accountList.setEmptyTextRes(
                            StringResources.empty_account_msg
                        )
                    }
                    showErrorText(e.message)
                }
            })
    }

    override fun onPaymentOrder(account: Account):Unit {
        // Needs action 16. Test builds go to the destination-info screen with only the account
        // number. Other builds open a new empty PaymentRequest for the account with the flag
        // false.
        if (account.isAuthorizedAction(16)) {
            if (AppConfig.isTestBuild()) {
                val action =
                    MainFragmentDirections.toPaymentRequestDestinationInfo(
                        account.accountNo,
                        null
                    )
                findNavController().navigate(action)
                return
            }
            val action =
                MainFragmentDirections.toCreatePaymentRequest(
                    PaymentRequest(),
                    account,
                    false
                )
            findNavController().navigate(action)
        } else {
            showErrorMessage(StringResources.permission_denied_for_create_payment_requests)
        }
    }

    override fun enableSwipe():Unit {
        swipeLayout.setEnabled(true)
    }

    /**
     * NavigateClosing carries a Pair of the closing validation and the account presentation, cast
     * without a check. Its headers and reasons become arrays, and back navigation returns to this
     * list. UpdateList replaces the adapter data, and event types not handled here are ignored.
     */
    fun observeViewEvents(event: ViewEvent):Unit {
        if (event is ViewEvent.NavigateClosing) {
            val pair = event.data as Pair<CloseDepositValidationModel, AccountPresentation>
            val closingResult = pair.first
            findNavController().navigate(
                MainFragmentDirections.toClosingAccount(
                    closingResult.headers.toTypedArray(),
                    closingResult.reasons.toTypedArray(),
                    closingResult.getBalance(),
                    pair.second,
                    ClosingAccountOnBackPressedDestination.AccountList
                )
            )
        } else if (event is ViewEvent.UpdateList) {
            adapter?.setAccounts(event.accounts)
        } else if (event is ViewEvent.ShowError) {
            showError(event)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View? {
        return inflater.inflate(LayoutResources.fragment_account_list, container, false)
    }

    /**
     * Stops the shimmer animation while the fragment is not visible. onResume starts it again.
     */
    override fun onPause() {
        shimmerLayout.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        shimmerLayout.showShimmer(true)
        super.onResume()
        // Reloads only when a refresh was requested, the fragment is attached with a context, and
        // no load is already running.
        if (pendingRefresh && isAdded && context != null && !requestPending) {
            loadAccounts()
        }
        pendingRefresh = false
    }

    /**
     * The order matters. Views are bound first because every later step uses them, and
     * `preferences` must be set before loadAccounts, whose success path reads it.
     */
    override fun onViewCreated(view: View, bundle: Bundle?):Unit {
        super.onViewCreated(view, bundle)
        bindViews(view)
        viewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeViewEvents)
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Resets the balance service before this screen issues its first balance request.
        balanceService.reset(null)
        // When the SMS feature is not registered, the host activity starts the SMS intent with
        // request code 10, so the result goes to the activity, not this fragment.
        if (!smsFeature.isRegistered()) {
            val smsIntent =
                BankNumberUtils.createSmsIntent(requireContext())
            smsIntent.putExtra("send_sms", true)
            smsIntent.putExtra("type", 10)
            activity?.startActivityForResult(smsIntent, 10)
        }
        swipeLayout.setOnRefreshListener(this)
        // The font asset is loaded once here and passed to the adapter.
        val travelLightMedium = Typeface.createFromAsset(
            requireContext().getAssets(),
            "fonts/IRANSansMobile(FaNum)_Medium.ttf"
        )
        // The adapter starts in the sort mode saved by an earlier onSortMenuItemSelected.
        adapter = AccountListAdapter(
            this,
            this,
            AccountPreferences.getSortMode(),
            resources.displayMetrics.density,
            travelLightMedium
        )
        accountList.setLayoutManager(LinearLayoutManager(context))
        sectionDecoration = StickyHeaderDecoration(adapter)
        accountList.addItemDecoration(
            ItemSpacingDecoration.Builder(resources)
                .setSpacing(DimenResources.default_margin)
                .build()
        )
        accountList.setAdapter(adapter)
        accountList.setEmptyView(
            emptyPageContainer,
            StringResources.loading_msg
        )
        // Item swiping is off and long-press drag is on, but dragging works only once the touch
        // helper is attached, which happens just in mode 3.
        val swipeHelper = SwipeCallbackHelper(adapter!!)
        swipeCallback = swipeHelper
        swipeHelper.setItemSwipeEnabled(false)
        swipeCallback!!.setLongPressDragEnabled(true)
        itemTouchHelper = ItemTouchHelper(swipeCallback!!)
        // Mode 3 is the custom order, which allows drag and drop
        if (adapter!!.getViewMode() == 3) {
            itemTouchHelper!!.attachToRecyclerView(accountList)
        }
        // Mode 1 groups accounts by type under section headers
        if (adapter!!.getViewMode() == 1) {
            accountList.addItemDecoration(sectionDecoration!!)
        }
        // The dashboard button is shown only when VTM is enabled, though its click listener is set
        // in every case.
        if (AppConfig.getInstance().vtmEnabled()) {
            view.findViewById<View>(UiResourceIds.sign_dashboard)!!.visibility = View.VISIBLE
        }
        setCrashlyticsUser()
        loadAccounts()
        view.findViewById<View>(UiResourceIds.sign_dashboard)!!.setOnClickListener { openDashboard() }
        view.findViewById<View>(UiResourceIds.sort)!!.setOnClickListener { showSortMenu(it) }
        view.findViewById<View>(UiResourceIds.setting)!!.setOnClickListener { openNavigationDrawer() }
    }

    /**
     * A pull while a load is running is ignored.
     */
    override fun onRefresh():Unit {
        if (!requestPending) {
            loadAccounts()
            showShimmer()
        }
    }

    /**
     * Shows the overflow actions in a bottom sheet. The chosen item is sent to the same handlers
     * as the direct buttons, so their permission checks still apply. Unknown ids do nothing.
     */
    override fun onMore(accountMenuMore: List<AccountMenu>, p: Account):Unit {
        val bottomSheetDialog = AccountListMoreMenuBottomSheetDialog.newInstance(
            accountMenuMore,
            "MORE_BUTTON_KEY",
            getString(StringResources.more_actions),
            Gravity.START,
            object : Function1<Bundle?, Unit> {
                override fun invoke(bundle: Bundle?) {
                    val menuId = (OpenAccountItemSelectorBottomSheetDialog.getSelectedItem(bundle!!) as AccountMenu).id
                    when (menuId) {
                        AccountListAdapter.MenuId.PAYMENT_BILL ->
                            onPaymentBill(p)

                        AccountListAdapter.MenuId.CARTABLE ->
                            onCartable(p)

                        AccountListAdapter.MenuId.STATEMENT ->
                            onStatement(p)

                        AccountListAdapter.MenuId.PAYMENT_ORDER ->
                            onPaymentOrder(p)

                        AccountListAdapter.MenuId.TASHILAT ->
                            onTashilat(p)

                        AccountListAdapter.MenuId.CLOSE_ACCOUNT ->
                            onCloseAccount(p)

                        else -> {}
                    }
                }
            }
        )
        bottomSheetDialog.show(parentFragmentManager, null)
    }

    /**
     * Only asks the view model to validate. Navigation happens later, when a NavigateClosing event
     * arrives in observeViewEvents.
     */
    override fun onCloseAccount(account: Account):Unit {
        viewModel.processIntent(AccountClosingAction.ValidateAccountForClosing(account))
    }

    /**
     * Maps the menu ids to view modes 0 to 4 and returns false for any other item, so the popup
     * can handle it. For example, switching from mode 1 to balance (4) removes the section
     * headers, turns drag off and saves 4. Choosing the mode already active returns true and saves
     * nothing.
     */
    private fun onSortMenuItemSelected(menuItem: MenuItem):Boolean {
        val currentMode = adapter!!.getViewMode()
        val id = menuItem.itemId
        val viewMode: Int
        if (id == UiResourceIds.menu_item_cif) {
            viewMode = 0
        } else if (id == UiResourceIds.menu_item_type) {
            viewMode = 1
        } else if (id == UiResourceIds.menu_item_count) {
            viewMode = 2
        } else if (id == UiResourceIds.menu_item_custom) {
            viewMode = 3
            // These run before the same-mode check, so picking custom always attaches the touch
            // helper and clears the headers. The helper stays attached after leaving mode 3; drag
            // is then turned off through the swipe helper.
            itemTouchHelper!!.attachToRecyclerView(accountList)
            accountList.removeItemDecoration(sectionDecoration!!)
        } else if (id == UiResourceIds.menu_item_balance) {
            viewMode = 4
        } else {
            return false
        }
        if (viewMode == currentMode) {
            return true
        }
        if (viewMode != 1) {
            if (viewMode != 3) {
                accountList.removeItemDecoration(sectionDecoration!!)
                swipeCallback!!.setLongPressDragEnabled(false)
            } else {
                accountList.removeItemDecoration(sectionDecoration!!)
                swipeCallback!!.setLongPressDragEnabled(true)
                if (UserInfo.isVtm() && AccountPreferences.shouldShowSortHint()) {
                    SortHintDialog(requireContext()).show()
                }
            }
        } else {
            // The decoration is removed before it is added, so it is never added to the list
            // twice.
            accountList.removeItemDecoration(sectionDecoration!!)
            swipeCallback!!.setLongPressDragEnabled(false)
            accountList.addItemDecoration(sectionDecoration!!)
        }
        // The mode is saved first and then applied, so the next onViewCreated builds the adapter
        // in this mode.
        AccountPreferences.saveSortMode(viewMode)
        adapter!!.setSortMode(viewMode)
        return true
    }

    /**
     * Opens the sort popup with the current adapter mode already checked. It does nothing when the
     * fragment has no context.
     */
    private fun showSortMenu(view: View?):Unit {
        if (context == null) {
            return
        }
        val popupMenu = PopupMenu(requireContext(), view!!)
        popupMenu.inflate(R.menu.menu_sort)
        when (adapter!!.getViewMode()) {
            0 -> popupMenu.menu.findItem(UiResourceIds.menu_item_cif).isChecked = true
            1 -> popupMenu.menu.findItem(UiResourceIds.menu_item_type).isChecked = true
            2 -> popupMenu.menu.findItem(UiResourceIds.menu_item_count).isChecked = true
            3 -> popupMenu.menu.findItem(UiResourceIds.menu_item_custom).isChecked = true
            4 -> popupMenu.menu.findItem(UiResourceIds.menu_item_balance).isChecked = true
        }
        popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem):Boolean {
                return onSortMenuItemSelected(menuItem)
            }
        })
        popupMenu.show()
    }

    private fun openDashboard():Unit {
        findNavController().navigate(UiResourceIds.action_mainFragment_to_dashBoardTabHolderFragment)
    }

    /**
     * Toggles the drawer only when it is enabled and the host activity is a RootActivity.
     */
    fun openNavigationDrawer():Unit {
        if (AppConfig.getInstance().isDrawerEnabled() && getBaseActivity() is RootActivity) {
            (getBaseActivity() as RootActivity).toggleDrawer()
        }
    }

    /**
     * Reads the default preferences again instead of the cached field. If no update has been
     * recorded, the label is left unchanged.
     */
    fun loadLastUpdateTime():Unit {
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (defaultSharedPreferences.contains("LAST_UPDATE_TIME")) {
            lastUpdateText.text =
                defaultSharedPreferences.getString("LAST_UPDATE_TIME", "")
        }
    }

    /**
     * Starts the loading placeholder and hides the empty-page image and error text. showEmptyPage
     * does the reverse.
     */
    fun showShimmer():Unit {
        shimmerLayout.showShimmer(true)
        shimmerLayout.visibility = View.VISIBLE
        emptyPageImage.visibility = View.GONE
        emptyPageErrorText.visibility = View.GONE
    }

    /**
     * requireViewById throws if the layout lacks any of these ids, so the lateinit fields are all
     * set before anything else in onViewCreated runs.
     */
    fun bindViews(view: View):Unit {
        accountList = view.requireViewById(UiResourceIds.account_list)
        emptyPageContainer = view.requireViewById(UiResourceIds.empty_page_container)
        swipeLayout = view.requireViewById(UiResourceIds.swipe_layout)
        lastUpdateText = view.requireViewById(UiResourceIds.account_last_update)
        shimmerLayout = view.requireViewById(UiResourceIds.shimmerLayout)
        emptyPageImage = view.requireViewById<ImageView>(UiResourceIds.emptyPageImage)
        emptyPageErrorText = view.requireViewById<TextView>(UiResourceIds.emptyPageErrTv)
    }

    /**
     * Tags crash reports with the current user's Nid.
     */
    fun setCrashlyticsUser():Unit {
        FirebaseCrashlytics.getInstance().setUserId(UserInfo.getNid()!!)
    }

    /**
     * Stops and hides the shimmer and shows the empty-page image and error text. Callers set the
     * message text separately.
     */
    fun showEmptyPage():Unit {
        shimmerLayout.stopShimmer()
        shimmerLayout.visibility = View.GONE
        emptyPageImage.visibility = View.VISIBLE
        emptyPageErrorText.visibility = View.VISIBLE
    }

    /**
     * Loading opens the wait dialog and Error opens the error dialog. Any other state closes the
     * wait dialog.
     */
    private fun observeViewState(uiState: ViewState) {
        if (uiState is ViewState.Loading) {
            showWaitDialog()
        } else if (uiState is ViewState.Error) {
            showErrorDialog()
        } else {
            hideWaitDialog()
        }
    }

    companion object
}
