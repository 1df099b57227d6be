/*
 * Shows one payment request of an account and the actions it allows. The request is either passed
 * in whole or loaded by id through PaymentRequestService. onCreate reads the arguments and listens
 * for choices from the actions sheet. onCreateView binds the views, builds the DetailsAdapter and
 * then either draws an unsaved request locally or loads it. Actions that need authentication send
 * a numeric request code through openAction or requestAuth, and onAuthResult maps a successful
 * result back to sign, pay, unsign, archive, delete or instant pay. Most success callbacks replace
 * the paymentRequest field and call updateViews, which redraws the header text, guide image,
 * buttons and adapter from that one field.
 */
package ir.dradevo.kilid.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.BindViews
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.ViewCollections
import ir.dradevo.kilid.dialogs.CeremoniesDialogFragment
import ir.dradevo.kilid.dialogs.FragmentPaymentRequestActions
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.ui.viewholder.PaymentRequestDetailsHeaderViewHolder
import unnamed.ActionType
import unnamed.ApiError
import unnamed.AsyncCallback
import unnamed.AuthRequest
import unnamed.AuthResult
import unnamed.AmountFormatter
import unnamed.DepositCeremony
import unnamed.DetailsAdapter
import unnamed.EligibilityResult
import unnamed.ItemCallback
import unnamed.LayoutUtils
import unnamed.LockPrefs
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction
import unnamed.PaymentRequestService
import unnamed.RequestCeremony
import unnamed.SessionManager
import unnamed.SignatureLauncher
import unnamed.Signer
import unnamed.SignerInfo
import ir.dradevo.kilid.common.domain.model.Status
import unnamed.ViewUtils

/**
 * Acts as its own swipe-refresh listener, so a pull calls onRefresh and reloads. It also receives
 * sort and signature events through PaymentRequestDetailsHeaderViewHolder.OnSortListener.
 */
class PaymentRequestDetailsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    PaymentRequestDetailsHeaderViewHolder.OnSortListener {

    @BindView(2131296325) lateinit var mAccountNameTextView: TextView

    /**
     * Twelve ids: eleven are the ids bound to the single button fields below, and one has no field
     * of its own. updateActionButtons hides this whole list first and then shows only the buttons
     * the current request allows.
     */
    @BindViews(
        2131297283, 2131297370, 2131296633, 2131297362, 2131296574, 2131297161, 2131296398, 2131297304,
        2131297585, 2131296707, 2131296875, 2131296873
    )
    lateinit var mActionButtons: List<View>

    @BindView(ir.dradevo.kilid.R.id.action_container) lateinit var mActionContainer: LinearLayout

    @BindView(2131296398) lateinit var mArchiveButton: Button

    @BindView(2131296574) lateinit var cloneButton: Button

    @BindView(2131296707) lateinit var mEditButton: Button

    @BindView(2131296803) lateinit var guideImg: ImageView

    @BindView(2131297523) lateinit var mFirstLineTextView: TextView

    @BindView(2131296873) lateinit var mInquiryButton: Button

    @BindView(2131296875) lateinit var mInstantPayButton: Button

    @BindView(2131297161) lateinit var mPayButton: Button

    @BindView(2131297184) lateinit var mRecyclerView: RecyclerView

    @BindView(2131297283) lateinit var mRetryButton: Button

    @BindView(2131297304) lateinit var mSaveButton: Button

    @BindView(2131297362) lateinit var mShareButton: Button

    @BindView(2131297370) lateinit var mSignButton: Button

    @BindView(2131297443) lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(2131297585) lateinit var mUnSignButton: Button

    /**
     * The one model that every view reads from. It stays null when the fragment was opened by id,
     * until load returns.
     */
    var paymentRequest: PaymentRequest? = null
    /**
     * Set in onCreate from either argument. It can be null when the passed request has no id yet,
     * and loadDetails then falls back to paymentRequest?.id.
     */
    var paymentRequestId: String? = null
    private lateinit var adapter: DetailsAdapter
    /**
     * Lazy because the arguments and the base activity are only reachable once the fragment is
     * attached. The cast fails if ACCOUNT_TAG is missing.
     */
    private val accountLazy: Lazy<Account> =
        lazy { requireArguments().getSerializable("ACCOUNT_TAG") as Account }
    private val paymentRequestServiceLazy: Lazy<PaymentRequestService> =
        lazy { requireBaseActivity().serviceLocator().paymentRequestService() }

    /**
     * Null until the user picks a sort. It is passed unchanged to load, and setSortType compares
     * against it so that picking the same sort again does nothing.
     */
    private var sortType: SortType? = null

    private val account: Account
        get() = accountLazy.value

    private val paymentRequestService: PaymentRequestService
        get() = paymentRequestServiceLazy.value

    /**
     * Each constant carries a fixed order name that getOrderName returns. Inside this class the
     * constants are only stored, compared and passed to load.
     */
    enum class SortType private constructor(private val orderName: String) {
        SORT_TYPE_DEFAULT("id"),
        SORT_TYPE_NAME("name"),
        SORT_TYPE_STATUS("state"),
        SORT_TYPE_AMOUNT("amount");

        fun getOrderName(): String {
            return orderName
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // An explicit id takes priority. Without one, the full serialized request must be present,
        // or the !! on the next lines throws.
        val id = args.getString("PAYMENT_REQUEST_ID_TAG")
        if (id != null) {
            paymentRequestId = id
        } else {
            this.paymentRequest =
                    args.getSerializable("PAYMENT_REQUEST_TAG") as PaymentRequest
            paymentRequestId = this.paymentRequest!!.id
        }

        // Receives the bundle posted under this key. showMore opens FragmentPaymentRequestActions,
        // and getActionFromBundle turns the bundle back into an Action. Any action not listed
        // falls to else and is ignored.
        setFragmentResultListener(
            "payment_request_actions"
        ) { _, bundle ->
            when (FragmentPaymentRequestActions.getActionFromBundle(bundle)) {
                FragmentPaymentRequestActions.Action.EDIT -> {
                    // Edit only forces the local status back to NOT_SAVED and redraws, which
                    // brings back the Save button.
                    resetToNotSaved()
                    return@setFragmentResultListener
                }
                FragmentPaymentRequestActions.Action.DELETE -> {
                    // Request code 7 is the one onAuthResult routes to deletePaymentRequest.
                    openAction(LockPrefs.currentLockType(), 7, paymentRequest, view)
                    return@setFragmentResultListener
                }
                FragmentPaymentRequestActions.Action.CEREMONY -> {
                    // The last argument is true only when the request is still unsaved.
                    navigateTo(
                        CeremoniesFragment.newInstance(
                            account,
                            paymentRequest,
                            paymentRequest!!.status.code == Status.NOT_SAVED.code
                        )
                    )
                    return@setFragmentResultListener
                }
                FragmentPaymentRequestActions.Action.HISTORY -> {
                    navigateTo(
                        HistoryFragment.createById(
                            paymentRequest!!.id,
                            account.accountNo
                        )
                    )
                    return@setFragmentResultListener
                }
                else -> {
                    return@setFragmentResultListener
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ButterKnife.bind must run right after inflation, before any @BindView field is touched
        // below.
        val rootView = inflater.inflate(2131493000, container, false)
        ButterKnife.bind(this, rootView)
        // The adapter gets the request as it is now, which is null when opened by id. updateViews
        // later assigns adapter.paymentRequest.
        adapter = DetailsAdapter(this.account, this.paymentRequest, this)
        this.mRecyclerView.layoutManager =
            LinearLayoutManager(this.mRecyclerView.context, RecyclerView.VERTICAL, false)
        this.mRecyclerView.setHasFixedSize(true)
        this.mRecyclerView.adapter = adapter
        mSwipeRefreshLayout.setOnRefreshListener(this)
        // A passed request that is still NOT_SAVED is drawn from memory without a network load.
        // Every other case loads. Example: createById leaves paymentRequest null and goes to
        // loadDetails. create with an unsaved request that has no id runs fetchEligibility and
        // then updateViews.
        if (this.paymentRequest != null) {
            if (this.paymentRequest!!.status.code == Status.NOT_SAVED.code) {
                if (this.paymentRequest!!.id == null) {
                    // Runs before updateViews. Its own callback calls updateViews again if the
                    // request turns out to be eligible for instant pay.
                    this.fetchEligibility()
                }
                this.updateViews()
            } else {
                this.loadDetails()
            }
        } else {
            this.loadDetails()
        }

        return rootView
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-null result means the signature capture started by onSignatureClick came back. The
        // signature is stored on the request, which is marked unsynced and modified, and only
        // adapter position 0 is redrawn. Any other result is passed to super.
        val signature = SignatureLauncher.parseResult(requestCode, resultCode, data)
        if (signature != null) {
            paymentRequest?.run {
                this.signature = signature
                synced = false
                modified = true
            }
            adapter.notifyItemChanged(0)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    @OnClick(2131296398)
    fun onArchiveClick() {
        // Archive calls requestAuth directly instead of openAction. Code 5 leads onAuthResult to
        // archivePaymentRequest.
        requestAuth(
            AuthRequest(
                LockPrefs.currentLockType(), 5
            )
        )
    }

    @OnClick(2131296574)
    fun onCloneClick() {
        // On success the toast is shown even when the returned request is null. The current
        // request is only replaced and redrawn when the result is non-null.
        paymentRequestService.clone(
            account,
            paymentRequest!!,
            object : ItemCallback<PaymentRequest> {
                override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                    if (this@PaymentRequestDetailsFragment.view == null) return
                    this@PaymentRequestDetailsFragment.showToast(2131887293)
                    if (paymentRequest == null) return
                    this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                    this@PaymentRequestDetailsFragment.updateViews()
                }

                override fun onError(error: ApiError) {
                    showError(error)
                }
            })
    }

    override fun onRefresh() {
        loadDetails()
    }

    @OnClick(2131296707)
    fun onEditClick() {
        // Does nothing when no request is loaded. Otherwise opens the editor with the current
        // request and true.
        if (paymentRequest != null) navigateTo(
            CreatePaymentRequestFragment.newInstance(account, paymentRequest!!, true)
        )
    }

    @OnClick(2131296873)
    fun onInquiryClick() {
        // Both the request and its id must be non-null here. On success the progress is hidden and
        // the request replaced; errors go to handleError instead of showError.
        showMessage(2131887051)
        paymentRequestService.inquiry(
            account.accountNo,
            paymentRequest!!.id!!,
            object : ItemCallback<PaymentRequest> {
                override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                    if (!isAttached) return
                    hideProgress()
                    if (paymentRequest == null) return
                    this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                    updateViews()
                }

                override fun onError(error: ApiError?) {
                    handleError(error)
                }
            })
    }

    @OnClick(2131296875)
    fun onInstantPayClick() {
        // Code 12 is routed by onAuthResult to instantPay.
        openAction(
            LockPrefs.currentLockType(), 12,
            paymentRequest, view
        )
    }

    @OnClick(2131297161)
    fun onPayClick() {
        // Code 2 is routed by onAuthResult to payPaymentRequest.
        openAction(
            LockPrefs.currentLockType(), 2,
            paymentRequest, view
        )
    }

    @OnClick(2131297283)
    fun onRetryClick() {
        // Uses the same code 2 as Pay, so a successful authentication here also runs
        // payPaymentRequest.
        openAction(
            LockPrefs.currentLockType(), 2,
            paymentRequest, view
        )
    }

    @OnClick(2131297304)
    fun onSaveClick() {
        // The third argument to save tells the service whether a signature has been captured. The
        // saved result replaces the local request.
        if (!isAttached) return

        showProgress()
        paymentRequestService.save(account,
            paymentRequest!!,
            paymentRequest!!.signature != null,
            object : AsyncCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    if (this@PaymentRequestDetailsFragment.view == null) return
                    this@PaymentRequestDetailsFragment.paymentRequest = result
                    hideProgress()
                    this@PaymentRequestDetailsFragment.updateViews()
                }

                override fun onError(error: ApiError) {
                    hideProgress()
                    showError(error)
                }
            })
    }

    @OnClick(2131297362)
    fun onShareClick() {
        // Passes the request id as it is, which may be null for an unsaved request.
        navigateTo(ReceiptFragment.newInstance(account.accountNo, paymentRequest!!.id))
    }

    @OnClick(2131297370)
    fun onSignClick() {
        openAction(
            LockPrefs.currentLockType(), 1,
            paymentRequest, view
        )
    }

    @OnClick(2131297585)
    fun onUnSignClick() {
        openAction(
            LockPrefs.currentLockType(), 4,
            paymentRequest, view
        )
    }

    @OnClick(2131297014)
    fun showMore() {
        // Shown on the parent fragment manager. The user's choice comes back through the listener
        // registered in onCreate.
        FragmentPaymentRequestActions.newInstance(paymentRequest!!).show(
            parentFragmentManager, null
        )
    }

    override fun onAuthResult(verify: AuthResult) {
        // Failed verifications and codes not listed are ignored. Each listed code matches the code
        // sent by one of the click handlers above.
        if (verify.isSuccess) {
            when (verify.requestCode) {
                1 -> {
                    signPaymentRequest()
                }
                2 -> {
                    payPaymentRequest()
                }
                4 -> {
                    unsignPaymentRequest()
                }
                5 -> {
                    archivePaymentRequest()
                }
                7 -> {
                    deletePaymentRequest()
                }
                12 -> {
                    instantPay()
                }
                else -> {}
            }
        }
    }

    override fun onRelease() {
        clearAdapter()
    }

    /**
     * Called by the header view holder. It goes through setSortType so the reload only happens on
     * a real change.
     */
    override fun onSortTypeSelected(sortType: SortType) {
        setSortType(sortType)
    }

    override fun onSignatureClick() {
        SignatureLauncher(this).launch()
    }

    override fun clearState() {
        // Marks the request synced but also modified, and drops its signature and receipt URL.
        paymentRequest?.run {
            synced = true
            signature = null
            modified = true
            receiptUrl = null
        }
    }

    override fun screenName(): String? {
        // The first match wins. Example: a saved request with actions [SIGN, PAY] returns
        // "detailcreated.html" because SIGN is checked before PAY. A null request, or one with
        // actions but neither SIGN nor PAY, returns null.
        return when {
            paymentRequest?.run {
                status.code == Status.NOT_SAVED.code || actions == null
            } == true -> "detailprecreated.html"
            paymentRequest?.hasAction(ActionType.SIGN) == true -> "detailcreated.html"
            paymentRequest?.hasAction(ActionType.PAY) == true -> "detailsigned.html"
            else -> null
        }
    }

    private fun showContent() {
        ViewUtils.show(mRecyclerView)
        hideLoading()
    }

    private fun updateActionButtons() {
        if (paymentRequest == null) return
        // Hides every action button first, so each call starts from a blank row whatever the
        // previous state.
        ViewCollections.run(
            mActionButtons
        ) { button: View, _: Int ->
            ViewUtils.hide(button)
        }
        ViewUtils.show(mActionContainer)
        // A missing status is written back into the model as NOT_SAVED. Later checks, and
        // updateViews, then treat it as unsaved.
        if (paymentRequest?.status == null) {
            paymentRequest?.status = Status.NOT_SAVED
        }
        if (paymentRequest?.status?.code == Status.NOT_SAVED.code) {
            if (paymentRequest?.hasAction(ActionType.INSTANT_PAY) == true) {
                ViewUtils.show(mInstantPayButton)
                ViewUtils.show(mSaveButton)
            } else {
                ViewUtils.show(mSaveButton)
                if (paymentRequest?.isEditable == false) ViewUtils.show(mEditButton)
            }
        } else {
            // For DELETED the container is hidden, but the loop below still runs and sets buttons
            // inside the hidden container.
            if (paymentRequest?.status?.code == Status.DELETED.code) {
                ViewUtils.hide(mActionContainer)
            }
            val actions = paymentRequest?.actions
            if (actions != null) {
                for (action in actions) {
                    when (action.type) {
                        ActionType.PAY -> {
                            ViewUtils.show(mPayButton)
                            // The pay label depends on isEditable. Only the string changes, never
                            // the click handler.
                            if (paymentRequest?.isEditable == true) {
                                mPayButton.setText(2131887245)
                            } else {
                                mPayButton.setText(2131887035)
                            }
                        }

                        ActionType.UNSIGN -> {
                            ViewUtils.show(mUnSignButton)
                        }

                        ActionType.SHARE -> {
                            ViewUtils.show(mShareButton)
                        }

                        ActionType.SIGN -> {
                            ViewUtils.show(mSignButton)
                        }

                        ActionType.CLONE -> {
                            ViewUtils.show(cloneButton)
                        }

                        ActionType.ARCHIVE -> {
                            ViewUtils.show(mArchiveButton)
                        }

                        // Shown only when no INQUIRY action is in the same list. The label counts
                        // failed plus waiting signers. Example: two signers in STATE_FAIL and one
                        // in STATE_WAIT give 3.
                        ActionType.RETRY -> {
                            // The retry button is shown only when no inquiry action is available
                            actions.firstOrNull { other ->
                                other.type == ActionType.INQUIRY
                            }
                                ?: run {
                                    ViewUtils.show(mRetryButton)
                                    mRetryButton.text = getString(
                                        2131887312, paymentRequest?.countSigners(
                                            Signer.State.STATE_FAIL
                                        )?.plus(
                                            paymentRequest?.countSigners(Signer.State.STATE_WAIT)
                                                ?: 0
                                        )
                                    )
                                }
                        }

                        ActionType.INQUIRY -> {
                            ViewUtils.show(mInquiryButton)
                        }

                        else -> {}
                    }
                }
            }
        }
        // Runs after all visibility changes so the container lays out the final set of buttons.
        LayoutUtils.refresh(mActionContainer)
    }

    override fun showCeremonies(
        signers: List<SignerInfo>?,
        deposits: List<DepositCeremony>?,
        requests: List<RequestCeremony>?
    ) {
        // Uses the child fragment manager, so the dialog is tied to this fragment.
        CeremoniesDialogFragment.newInstance(signers, deposits, requests).show(childFragmentManager, null)
    }

    private fun instantPay() {
        showProgress()
        // Same contract as save: the signature flag goes along, and on success the result replaces
        // the request only while the view still exists.
        paymentRequestService.instantPay(account,
            paymentRequest!!, paymentRequest!!.signature != null,
            object : AsyncCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    if (view == null) return
                    paymentRequest = result
                    hideProgress()
                    updateViews()
                }

                override fun onError(error: ApiError) {
                    hideProgress()
                    showError(error)
                }
            })
    }

    private fun loadDetails() {
        // The loading state and the hidden action container stay until a callback calls
        // updateViews. If neither id is available the method returns right after hiding them.
        showLoading()
        hideActionContainer()
        val id = paymentRequestId ?: paymentRequest?.id ?: return
        paymentRequestService.load(this.account.accountNo,
            id,
            sortType,
            object : ItemCallback<PaymentRequest> {
                override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                    if (!isAttached) return
                    hideProgress()
                    mSwipeRefreshLayout.isRefreshing = false
                    // The result may be null. updateViews then skips every request-specific step
                    // and only shows the content.
                    this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                    updateViews()
                }

                override fun onError(error: ApiError) {
                    if (!isAttached) return
                    hideProgress()
                    mSwipeRefreshLayout.isRefreshing = false
                    // On error the request already held, if any, is redrawn so the buttons hidden
                    // at the start come back.
                    updateViews()
                    this@PaymentRequestDetailsFragment.showError(error)
                }
            })
    }

    private fun deletePaymentRequest() {
        showLoading()
        hideActionContainer()
        // Needs a saved request with an id. On success the screen closes instead of redrawing. On
        // error the current request is redrawn and only the message text is shown.
        paymentRequestService.delete(account.accountNo,
            paymentRequest!!.id!!,
            object : ItemCallback<PaymentRequest> {
                override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                    if (!isAttached) {
                        return
                    }
                    hideProgress()
                    navigateBack()
                }

                override fun onError(error: ApiError) {
                    if (!isAttached) return
                    updateViews()
                    showError(error.message)
                }
            })
    }

    private fun payPaymentRequest() {
        showProgress()
        paymentRequestService.pay(paymentRequest!!, object : ItemCallback<PaymentRequest> {
            override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                if (!isAttached) return
                hideProgress()
                if (paymentRequest == null) return
                this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                updateViews()
                val payment = paymentRequest.paySummary
                // A mismatch reports the items that did not succeed, counting pending ones too.
                // Example: itemCount 10, successCount 7, pendingCount 2 give 9, not 10, so the
                // error names 3. When all items are counted, or there is no paySummary, a success
                // toast is shown instead.
                if (payment != null && payment.successCount + payment.pendingCount != paymentRequest.itemCount) {
                    showError(
                        this@PaymentRequestDetailsFragment.getString(
                            2131887043,
                            paymentRequest.itemCount - payment.successCount
                        )
                    )
                } else context?.let { showToast(2131887039) }
            }

            override fun onError(error: ApiError) {
                if (!isAttached) return
                // Starts a fresh load and then redraws the current request right away. The load's
                // own callback later replaces it.
                loadDetails()
                hideProgress()
                updateViews()
                showError(error)
            }
        })
    }

    private fun updateViews() {
        AmountFormatter.formatViews(this.view)
        // A color of 0 is treated as no account color, so the default refresh colors are kept.
        if (this.account.color != 0) this.mSwipeRefreshLayout.setColorSchemeColors(this.account.color)
        if (this.paymentRequest != null) {
            // Pull-to-refresh is off for unsaved requests, since there is nothing on the server to
            // reload.
            this.mSwipeRefreshLayout.isEnabled =
                    paymentRequest?.status?.code != Status.NOT_SAVED.code
            // Picks the header line. For an editable saved request with actions: SIGN, then PAY,
            // then a default text. For an editable request otherwise: one fixed text. For a
            // non-editable saved request: a text with the id. For an unsaved one: one text without
            // an id, or another with it.
            if (this.paymentRequest?.isEditable == true) {
                if (this.paymentRequest?.status?.code != Status.NOT_SAVED.code && this.paymentRequest?.actions != null) {
                    if (this.paymentRequest
                            ?.hasAction(ActionType.SIGN) == true
                    ) {
                        this.mFirstLineTextView
                            .text = getString(2131887406)
                    } else if (this.paymentRequest
                            ?.hasAction(ActionType.PAY) == true
                    ) {
                        this.mFirstLineTextView
                            .text = getString(2131887446)
                    } else {
                        this.mFirstLineTextView
                            .text = getString(2131886313)
                    }
                } else {
                    this.mFirstLineTextView
                        .setText(2131887325)
                }
            } else if (this.paymentRequest?.status?.code != Status.NOT_SAVED.code) {
                this.mFirstLineTextView
                    .text = getString(2131887049, this.paymentRequest?.id)
            } else if (this.paymentRequest?.id == null) {
                this.mFirstLineTextView
                    .setText(2131886438)
            } else {
                this.mFirstLineTextView
                    .text = getString(2131887050, this.paymentRequest?.id)
            }
            // Guide, buttons and adapter are all refreshed from the same request, so they never
            // disagree after one call.
            updateGuideVisibility()
            updateActionButtons()
            adapter.paymentRequest = this.paymentRequest
            adapter.notifyDataSetChanged()
            mAccountNameTextView.text = account.name
        }
        showContent()
    }

    private fun clearAdapter() {
        adapter.clear()
    }

    override fun currentSortType(): SortType? {
        return this.sortType
    }

    private fun hideActionContainer() {
        mActionContainer.visibility = View.GONE
    }

    private fun showError(error: ApiError?) {
        // Skips the message when the view is gone, the error is null, or its message is empty.
        if (view != null && error != null && !TextUtils.isEmpty(error.message)) {
            showError(error.message)
        }
    }

    private fun signPaymentRequest() {
        showProgress()
        // Progress is hidden on success even when the result is null. The toast only appears after
        // a non-null result has been drawn.
        paymentRequestService.sign(paymentRequest!!, object : ItemCallback<PaymentRequest> {
            override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                if (!isAttached) return
                hideProgress()
                if (paymentRequest == null) return
                this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                updateViews()
                if (isAttached) showToast(2131887410)
            }

            override fun onError(error: ApiError) {
                if (!isAttached) return
                hideProgress()
                updateViews()
                showError(error)
            }
        })
    }

    private fun setSortType(sortType: SortType) {
        // The same sort picked again is a no-op. A new sort is stored before loadDetails so that
        // load receives it.
        if (sortType != this.sortType) {
            showProgress()
            this.sortType = sortType
            loadDetails()
        }
    }

    private fun unsignPaymentRequest() {
        // Unlike sign, no progress is shown. The toast is shown before the null check, so it
        // appears even when no request comes back.
        paymentRequestService.unsign(paymentRequest!!, object : ItemCallback<PaymentRequest> {
            override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                if (this@PaymentRequestDetailsFragment.view == null) return
                if (this@PaymentRequestDetailsFragment.context == null) return
                this@PaymentRequestDetailsFragment.showToast(2131887525)
                if (paymentRequest == null) return
                this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                updateViews()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    private fun archivePaymentRequest() {
        // Follows the same pattern as unsign: no progress, a toast on any success, and a redraw
        // only with a non-null result.
        paymentRequestService.archive(paymentRequest!!, object : ItemCallback<PaymentRequest> {
            override fun onSuccess(paymentRequest: PaymentRequest?, position: Int) {
                if (this@PaymentRequestDetailsFragment.view == null) return
                if (this@PaymentRequestDetailsFragment.context == null) return
                this@PaymentRequestDetailsFragment.showToast(2131886181)
                if (paymentRequest == null) return
                this@PaymentRequestDetailsFragment.paymentRequest = paymentRequest
                updateViews()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    private fun updateGuideVisibility() {
        // Acts only when the current screen's class name is in SessionManager.guideScreens(). On
        // any other screen the guide image is left as it is.
        if (!SessionManager.guideScreens()
                .contains(currentScreen().javaClass.simpleName)
        ) return
        if (paymentRequest == null) {
            guideImg.visibility = View.GONE
            return
        }
        // The guide is hidden only for a saved request that has actions but neither SIGN nor PAY.
        // Unsaved requests, or those with no action list, show it.
        if (paymentRequest?.status?.code != Status.NOT_SAVED.code && paymentRequest
                ?.actions != null
            && paymentRequest?.hasAction(ActionType.SIGN) != true
            && paymentRequest?.hasAction(ActionType.PAY) != true
        ) {
            guideImg.visibility = View.GONE
        } else guideImg.visibility = View.VISIBLE
    }

    private fun fetchEligibility() {
        // Does nothing unless instant pay is enabled in the session. The amount is sent as its
        // string form, and the request must be non-null.
        if (SessionManager.isInstantPayEnabled()) {
            showProgress()
            paymentRequestService.checkInstantPay(account.accountNo,
                paymentRequest!!.amountValue.toString(),
                object : AsyncCallback<EligibilityResult> {
                    override fun onSuccess(eligibilityResult: EligibilityResult?) {
                        hideProgress()
                        if (this@PaymentRequestDetailsFragment.view == null) return
                        if (eligibilityResult == null) return
                        // Adds INSTANT_PAY at most once, creating the action list if needed. The
                        // redraw then shows the Instant Pay button through the NOT_SAVED branch of
                        // updateActionButtons.
                        if (eligibilityResult.isEligible) {
                            paymentRequest?.run {
                                if (actions == null) actions = ArrayList()

                                if (!hasAction(ActionType.INSTANT_PAY)) {
                                    actions!!.add(PaymentRequestAction(ActionType.INSTANT_PAY))
                                }
                            }
                            updateViews()
                        }
                    }

                    override fun onError(error: ApiError?) {
                        handleError(error)
                    }
                })
        }
    }

    /**
     * Requires a loaded request. Only the local status changes, and nothing is sent to the
     * service.
     */
    fun resetToNotSaved() {
        paymentRequest!!.status = Status.NOT_SAVED
        updateViews()
    }

    /**
     * Both factories require an Account. create stores the whole request and createById only its
     * id, and that choice decides which branch onCreate takes.
     */
    companion object Factory {
        @JvmStatic
        fun create(
            paymentRequest: PaymentRequest,
            account: Account
        ): PaymentRequestDetailsFragment {
            val `object` = PaymentRequestDetailsFragment()
            `object`.arguments =
                    bundleOf(
                        "PAYMENT_REQUEST_TAG" to paymentRequest,
                        "ACCOUNT_TAG" to account
                    )
            return `object`
        }

        @JvmStatic
        fun createById(
            paymentRequestID: String,
            account: Account
        ): PaymentRequestDetailsFragment {
            val `object` = PaymentRequestDetailsFragment()
            `object`.arguments =
                    bundleOf(
                        "PAYMENT_REQUEST_ID_TAG" to paymentRequestID,
                        "ACCOUNT_TAG" to account
                    )
            return `object`
        }
    }
}
