/*
 * Shows one payment request of an account and runs the actions on it: sign, unsign, archive, pay,
 * retry, instant pay, inquiry, delete, clone, save, edit and share. onCreate reads either a
 * request id or a whole serialized request from the arguments, and onCreateView decides whether to
 * render that request directly or load it from PaymentRequestRepository. Every repository callback
 * replaces the shared paymentRequest and calls refreshUi, which rebuilds the header text, guide
 * image, action buttons and adapter contents. Sensitive buttons go through confirmAction or
 * startUserAuth first, and onUserAuthResult dispatches a verified result to the matching
 * repository call. Rows picked in the actions sheet come back through the
 * "payment_request_actions" fragment result listener registered in onCreate.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.app.AlertDialog
import android.content.Context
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

import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.BindViews
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.ViewCollections

import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentDestination as Destination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.PaymentRequestDetailsHeaderViewHolderOld
import ir.dradevo.kilid.presentation.ui.dialogs.CeremoniesDialogFragment
import ir.dradevo.kilid.presentation.ui.dialogs.FragmentPaymentRequestActions
import ir.dradevo.kilid.presentation.ui.dialogs.FragmentPaymentRequestActionsOld
import ir.dradevo.kilid.presentation.ui.dialogs.FragmentPaymentRequestActionsOld.ActionRow

import java.util.UUID

import org.koin.android.ext.android.inject

import unnamed.ApiCallback
import unnamed.ApiError
import ir.dradevo.kilid.app.AppConfig
import unnamed.AuthUtils
import unnamed.CeremonyAttachment
import unnamed.CeremonyInformation
import unnamed.CeremonyRegulation
import unnamed.ImagePicker
import unnamed.InstantPayStatus
import unnamed.KeyboardUtils
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction
import ir.dradevo.kilid.common.domain.model.PaymentRequestButtonModel as PaymentRequestButton
import unnamed.PaymentRequestDetailsAdapterOld
import unnamed.PaymentRequestDetailsFragmentOldDirections
import unnamed.PaymentRequestRepository
import ir.dradevo.kilid.common.domain.model.Status.DELETED
import ir.dradevo.kilid.common.domain.model.Status.NOT_SAVED
import unnamed.RequestResultStatus
import unnamed.RequestResultStatus.REGISTER_CHEQUE
import unnamed.ResultCallback
import ir.dradevo.kilid.common.domain.model.UserAuthResult as UserAuthOutput
import unnamed.animateIn
import unnamed.gone
import unnamed.visible

/**
 * Also serves as the swipe-refresh listener (onRefresh reloads the request) and as the header's
 * sort listener (onSortTypeChanged and getSortType).
 */
class PaymentRequestDetailsFragmentOld : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
        PaymentRequestDetailsHeaderViewHolderOld.SortListener {

    /**
     * requireArguments throws if the fragment has no arguments, and the cast throws if the
     * "account" entry is missing or of another type, so this must only be read once arguments are
     * set.
     */
    private val mAccount: Account by lazy { requireArguments().getSerializable("account") as Account }
    private val service: PaymentRequestRepository by inject()
    /**
     * Source of the navigation actions for edit, share, ceremony, history and the payment request
     * list.
     */
    private val navigator = PaymentRequestDetailsFragmentOldDirections.Companion
    /**
     * Generated once per fragment instance, so every instant pay submitted from this instance
     * carries the same id.
     */
    private val instantPayId = UUID.randomUUID().toString()

    /**
     * Overwritten in onCreate by the "removeBackStack" argument, and Bundle.getBoolean gives false
     * when that key is absent. onViewCreated reads it to pick the back-press target.
     */
    private var removeBackStack = true
    /**
     * Null until onCreate reads it from the arguments or a load returns. Most actions dereference
     * it with !! and so need it set.
     */
    private var paymentRequest: PaymentRequest? = null
    /**
     * Preferred over paymentRequest.id when loadPaymentRequest picks the id to fetch. onCreate
     * sets it, and so does a successful clone.
     */
    private var paymentRequestId: String? = null
    /**
     * Set by fetchInstantPayStatus from the server's answer and cleared after a save or instant
     * pay. showMore passes it to the actions sheet.
     */
    private var ceremonyEnabled = false
    /**
     * Null means no sort has been chosen yet. It is passed to every getPaymentRequest call.
     */
    private var currentSortType: SortType? = null

    /**
     * Created in onCreateView, so refreshUi, onActivityResult and releaseAdapter must only run
     * after the view exists.
     */
    private lateinit var mAdapter: PaymentRequestDetailsAdapterOld

    @BindView(R.id.recycler_view)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.swipe_refresh_layout)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.btn_sign)
    lateinit var mSignButton: Button

    @BindView(R.id.btn_delete)
    lateinit var mUnSignButton: Button

    @BindView(R.id.btn_archive)
    lateinit var mArchiveButton: Button

    @BindView(R.id.btn_pay_request)
    lateinit var mPayButton: Button

    @BindView(R.id.btn_edit)
    lateinit var mEditButton: Button

    @BindView(R.id.btn_retry)
    lateinit var mRetryButton: Button

    @BindView(R.id.btn_save)
    lateinit var mSaveButton: Button

    @BindView(R.id.btn_instant_pay)
    lateinit var mInstantPayButton: Button

    @BindView(R.id.btn_share)
    lateinit var mShareButton: Button

    @BindView(R.id.btn_clone)
    lateinit var cloneButton: Button

    @BindView(R.id.btn_inquiry)
    lateinit var mInquiryButton: Button

    @BindView(R.id.guideImg)
    lateinit var guideImg: ImageView

    @BindView(R.id.account_name_1)
    lateinit var mAccountNameTextView: TextView

    @BindView(R.id.first_line)
    lateinit var mFirstLineTextView: TextView

    @BindView(R.id.action_container)
    lateinit var mActionContainer: LinearLayout

    /**
     * Every action button, btn_delete_request included, which has no field of its own.
     * showActionButtons hides all of them before showing the ones the current state allows.
     */
    @BindViews(R.id.btn_retry, R.id.btn_sign, R.id.btn_delete_request, R.id.btn_share, R.id.btn_clone,
            R.id.btn_pay_request, R.id.btn_archive, R.id.btn_save, R.id.btn_delete, R.id.btn_edit,
            R.id.btn_instant_pay, R.id.btn_inquiry)
    lateinit var mActionButtons: List<View>

    /**
     * Called from onUserAuthResult after a verified SIGN. It needs a non-null paymentRequest, and
     * on success the server's copy replaces the local one.
     */
    fun signRequest() {
        showProgress()
        service.sign(paymentRequest!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (!isActive) return
                hideProgress()
                if (result == null) return
                paymentRequest = result

                refreshUi()

                if (isActive)
                    showToast(R.string.payment_request_signed_success_message)
            }

            // On failure the unchanged local request is redrawn, so the buttons stay as they were
            // before the attempt.
            override fun onError(error: ApiError) {
                if (!isActive) return
                hideProgress()
                refreshUi()
                showError(error)
            }
        })
    }

    /**
     * Reloads only when the sort really changes. For example, picking SORT_TYPE_NAME twice in a
     * row triggers one load. The field is set before loading so that loadPaymentRequest sends the
     * new sort.
     */
    fun changeSortType(sortType: SortType) {
        if (sortType != currentSortType) {
            showProgress()
            currentSortType = sortType
            loadPaymentRequest()
        }
    }

    /**
     * Shows no progress indicator. The success toast appears even when the result is null, but the
     * UI is only redrawn when a request came back.
     */
    fun unsignRequest() {
        service.unsign(paymentRequest!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (view == null || context == null) return
                showToast(R.string.payment_request_unsigned_success_message)
                if (result == null) return
                paymentRequest = result
                refreshUi()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * Same pattern as unsignRequest: a toast on any success, and the local request is replaced
     * only by a non-null result.
     */
    fun archiveRequest() {
        service.archive(paymentRequest!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (view == null || context == null) return
                showToast(R.string.success_archive_request_message)
                if (result == null) return
                paymentRequest = result
                refreshUi()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * Does nothing unless the simple class name of guideOwner() is in the configured guide screen
     * list. Otherwise the image is shown exactly in the cases where getGuideName returns a page.
     */
    fun updateGuideVisibility() {
        if (!AppConfig.getGuideScreens().contains(guideOwner().javaClass.simpleName)) {
            return
        }
        paymentRequest?.apply {
            // The guide is shown for the same cases that getGuideName gives a page for.
            if (status.value == NOT_SAVED.value || buttons == null || containsAction(PaymentRequestAction.SIGN) || containsAction(PaymentRequestAction.PAY))
                guideImg.visibility = View.VISIBLE
            else
                guideImg.visibility = View.GONE
        } ?: run {
            guideImg.visibility = View.GONE
        }
    }

    /**
     * Picks the guide page from the request's stage. For example, a saved request whose buttons
     * include SIGN gives "request/detailcreated.html". It returns null when there is no request or
     * none of the stages match.
     */
    override fun getGuideName(): String? {
        var url: String? = null
        paymentRequest?.apply {
            url = if (status.value == NOT_SAVED.value || buttons == null) {
                "request/detailprecreated.html"
            } else if (containsAction(PaymentRequestAction.SIGN)) {
                "request/detailcreated.html"
            } else if (containsAction(PaymentRequestAction.PAY)) {
                "request/detailsigned.html"
            } else {
                null
            }
        }
        return url
    }

    /**
     * Asks the server whether instant pay is allowed for this request and adjusts its buttons.
     * When allowed, it adds either INSTANT_PAY_OTP or INSTANT_PAY, depending on otpRequired, and
     * only if that action is not already present, so repeated calls add no duplicates. When not
     * allowed, it removes both, with matching done by PaymentRequestButton equality. Nothing
     * happens when instant pay is off in AppConfig.
     */
    fun fetchInstantPayStatus() {
        if (!AppConfig.isInstantPayEnabled()) return
        showProgress()
        service.getInstantPayStatus(mAccount.accountNo, paymentRequest!!, object : ResultCallback<InstantPayStatus?> {
            override fun onResult(data: InstantPayStatus?) {
                // The progress indicator is hidden before the isActive check, so it is cleared
                // even if the fragment is no longer active.
                hideProgress()
                if (!isActive) return
                data ?: return
                if (data.enabled) {
                    ceremonyEnabled = true
                    paymentRequest?.apply {
                        if (buttons == null)
                            buttons = arrayListOf()
                        if (data.otpRequired) {
                            if (!containsAction(PaymentRequestAction.INSTANT_PAY_OTP))
                                buttons!!.add(PaymentRequestButton(PaymentRequestAction.INSTANT_PAY_OTP))
                        } else {
                            if (!containsAction(PaymentRequestAction.INSTANT_PAY))
                                buttons!!.add(PaymentRequestButton(PaymentRequestAction.INSTANT_PAY))
                        }
                    }
                    refreshUi()
                } else {
                    ceremonyEnabled = false
                    paymentRequest?.apply {
                        buttons?.removeAll(listOf(
                                PaymentRequestButton(PaymentRequestAction.INSTANT_PAY),
                                PaymentRequestButton(PaymentRequestAction.INSTANT_PAY_OTP)))
                    }
                    refreshUi()
                }
            }

            // On error only the progress indicator is cleared. Buttons and ceremonyEnabled keep
            // their previous values.
            override fun onError(error: ApiError?) {
                hideProgress()
            }
        })
    }

    /**
     * Needs a request that already has a server id, and the !! throws otherwise. A successful
     * result replaces the local request, and errors go to the base class handleError.
     */
    @OnClick(R.id.btn_inquiry)
    fun onInquiryClick() {
        showProgress(R.string.paymentRequest_inquiry_initializing)
        service.inquiry(mAccount.accountNo, paymentRequest!!.id!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (!isActive) return
                hideProgress()
                if (result == null) return
                paymentRequest = result
                refreshUi()
            }

            override fun onError(error: ApiError) = this@PaymentRequestDetailsFragmentOld.handleError(error)
        })
    }

    /**
     * Changes the status locally only and sends nothing to the server. refreshUi then shows the
     * draft buttons (save, plus edit or instant pay). Triggered by the EDIT row of the actions
     * sheet.
     */
    fun resetToDraft() {
        paymentRequest!!.status = NOT_SAVED
        refreshUi()
    }

    /**
     * Clears every attachment field and sets changeAttachment, so the request itself records that
     * the attachment was removed.
     */
    override fun onRemoveAttachment() {
        paymentRequest?.apply {
            noAttachment = true
            attachmentImageUriString = null
            changeAttachment = true
            attachment = null
        }
    }

    /**
     * Uses childFragmentManager, so the dialog belongs to this fragment.
     */
    override fun showCeremonies(informations: List<CeremonyInformation>?, attachments: List<CeremonyAttachment>?, regulation: List<CeremonyRegulation>?) {
        CeremoniesDialogFragment.newInstance(informations, attachments, regulation).show(childFragmentManager, null)
    }


    /**
     * ImagePicker.getImagePath yields a path only for a successful pick. Other results are passed
     * to super unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        val imagePath = ImagePicker.getImagePath(requestCode, resultCode, intent)
        if (imagePath != null) {
            paymentRequest?.apply {
                // A non-null attachmentImageUriString is what makes onSaveClick and
                // submitInstantPay pass true as their attachment flag.
                attachmentImageUriString = imagePath
                noAttachment = false
                changeAttachment = true
            }
            // Redraws only the first adapter row rather than the whole list.
            mAdapter.notifyItemChanged(0)
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }


    /**
     * Shows the status description both alone and inside the details string. OK dismisses the
     * dialog before running callBack, and the callers make it non-cancelable, so OK is the only
     * way out.
     */
    class StatusDialog(context: Context, status: RequestResultStatus, callBack: () -> Unit) : AlertDialog(context) {

        init {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_payment_request_status, null, false)
            val statusText = context.getString(status.descId)
            dialogView.findViewById<TextView>(R.id.request_status_text).text = statusText
            dialogView.findViewById<TextView>(R.id.request_status_text_details).text = context.getString(R.string.request_status_details, statusText)
            dialogView.findViewById<View>(R.id.ok).setOnClickListener {
                dismiss()
                callBack()
            }
            setView(dialogView)
        }
    }

    /**
     * Argument rules: a "paymentRequestID" string wins, and the request is then loaded later by
     * id. Without it, "paymentRequest" must hold a serialized request, and the cast throws if it
     * is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (paymentRequestId == null)
            paymentRequestId = paymentRequest?.id
        requireArguments().apply {
            removeBackStack = getBoolean("removeBackStack")
            getString("paymentRequestID")?.also { paymentRequestId = it } ?: run {
                paymentRequest = getSerializable("paymentRequest") as PaymentRequest
                paymentRequestId = paymentRequest!!.id
            }
        }

        // The ktx setFragmentResultListener registers on parentFragmentManager, the same manager
        // showMore shows the actions sheet on, so the sheet's results arrive here.
        setFragmentResultListener("payment_request_actions") { _, bundle ->
            when (FragmentPaymentRequestActionsOld.getAction(bundle)) {

                ActionRow.EDIT   -> resetToDraft()

                ActionRow.EDIT_ROWS   -> onEditClick()

                // The second argument tells the ceremony screen whether the request is still an
                // unsaved draft.
                ActionRow.CEREMONY   -> {
                    val direction = navigator.actionToCeremony(
                            paymentRequest!!,
                            paymentRequest!!.status.value == NOT_SAVED.value,
                            FragmentPaymentRequestActions.getCeremony(bundle),
                            mAccount
                    )
                    findNavController().navigate(direction)
                }

                ActionRow.HISTORY   -> {
                    val direction = navigator.actionToHistory(
                            null,
                            mAccount.accountNo,
                            paymentRequest!!.id
                    )
                    findNavController().navigate(direction)
                }

                // Deletion is not run here. It goes through confirmation, and deleteRequest runs
                // only after a verified DELETE in onUserAuthResult.
                ActionRow.DELETE   -> {
                    confirmAction(AuthUtils.currentUsername(), UserAuthInput.Action.DELETE, paymentRequest, view)
                }
                else -> {
                }
            }
            Unit
        }
    }

    /**
     * ButterKnife.bind must run before any bound field is used. The adapter receives whatever
     * request is known now, possibly null, and refreshUi updates it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.payment_request_details_fragment_old, container, false)
        ButterKnife.bind(this, view)
        mAdapter = PaymentRequestDetailsAdapterOld(mAccount, paymentRequest, this)
        mRecyclerView.also {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            // setHasFixedSize tells the RecyclerView that adapter content changes do not alter its
            // own size.
            it.setHasFixedSize(true)
            it.adapter = mAdapter
        }
        mSwipeRefreshLayout.setOnRefreshListener(this)

        // Decision tree: with no request, or a request already saved on the server, a fresh copy
        // is loaded. A draft with an id is drawn as is. A brand-new draft without an id is drawn
        // locally, and its instant pay status is first requested unless it has a cheque
        // destination.
        if (paymentRequest != null) {
            if (paymentRequest!!.status.value == NOT_SAVED.value) {
                if (paymentRequest!!.id == null) {
                    if (!paymentRequest!!.hasChequeDestination())
                        // This call is asynchronous. Its callback runs refreshUi again once the
                        // instant pay buttons are known.
                        fetchInstantPayStatus()
                    refreshUi()
                } else {
                    refreshUi()
                }
            } else {
                loadPaymentRequest()
            }
        } else {
            loadPaymentRequest()
        }


        return view
    }

    @OnClick(R.id.btn_sign)
    fun onSignClick() {
        confirmAction(AuthUtils.currentUsername(), UserAuthInput.Action.SIGN, paymentRequest, view)
    }

    @OnClick(R.id.btn_pay_request)
    fun onPayClick() {
        confirmAction(AuthUtils.currentUsername(), UserAuthInput.Action.PAY, paymentRequest, view)
    }

    /**
     * Retry uses the PAY action, so a verified retry runs payRequest.
     */
    @OnClick(R.id.btn_retry)
    fun onRetryClick() {
        confirmAction(AuthUtils.currentUsername(), UserAuthInput.Action.PAY, paymentRequest, view)
    }

    @OnClick(R.id.btn_archive)
    fun onArchiveClick() {
        // Archive starts user auth directly, without confirmAction. The verified ARCHIVE result
        // still ends in archiveRequest.
        startUserAuth(UserAuthInput(UserAuthInput.Action.ARCHIVE, AuthUtils.currentUsername()))
    }

    /**
     * Bound to btn_delete, which showActionButtons shows for the UNSIGN action.
     */
    @OnClick(R.id.btn_delete)
    fun onUnSignClick() {
        confirmAction(AuthUtils.currentUsername(), UserAuthInput.Action.UNSIGN, paymentRequest, view)
    }

    @OnClick(R.id.btn_instant_pay)
    fun onInstantPayClick() {
        confirmAction(AuthUtils.currentUsername(), UserAuthInput.Action.INSTANT_PAY, paymentRequest, view)
    }

    /**
     * Needs a loaded request. The sheet is shown on parentFragmentManager so that its result
     * reaches the listener registered in onCreate.
     */
    @OnClick(R.id.btn_more)
    fun showMore() {
        FragmentPaymentRequestActionsOld.newInstance(paymentRequest!!, ceremonyEnabled).show(parentFragmentManager, null)
    }

    /**
     * On success both the request and paymentRequestId switch to the clone, so later reloads and
     * actions apply to the clone. No progress indicator is shown.
     */
    @OnClick(R.id.btn_clone)
    fun onCloneClick() {
        service.clone(mAccount, paymentRequest!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (view == null)   return
                showToast(R.string.paymentRequestClone)
                if (result == null) return
                paymentRequest = result
                paymentRequestId = result.id
                refreshUi()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * The third argument tells the repository whether a locally picked image exists. After a save
     * ceremonyEnabled is cleared, because the instant pay check is only made for new drafts.
     */
    @OnClick(R.id.btn_save)
    fun onSaveClick() {
        if (!isActive) return
        showProgress()
        service.save(mAccount, paymentRequest!!, paymentRequest!!.attachmentImageUriString != null, object : ResultCallback<PaymentRequest> {
            override fun onResult(result: PaymentRequest) {
                if (view == null) return
                paymentRequest = result
                hideProgress()
                ceremonyEnabled = false
                refreshUi()
            }

            override fun onError(error: ApiError) {
                hideProgress()
                showError(error)
            }
        })
    }

    /**
     * Does nothing without a request. The navigation arguments are the request, the account and
     * true.
     */
    @OnClick(R.id.btn_edit)
    fun onEditClick() {
        paymentRequest?.also { pr ->
            val direction = navigator.actionToEdit(pr, mAccount, true)
            findNavController().navigate(direction)
        }
    }

    /**
     * Throws unless a request exists, its destinations list has at least one entry, and the first
     * destination has a transferTypeCode. Only that first destination's type is sent.
     */
    @OnClick(R.id.btn_share)
    fun onShareClick() {
        val direction = navigator.actionToShare(
                mAccount.accountNo,
                paymentRequest?.id,
                paymentRequest?.destinations?.get(0)?.transferTypeCode!!
        )
        findNavController().navigate(direction)
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the back handler goes away with the view.
        handleBackPress(viewLifecycleOwner) {
            if (removeBackStack) {
                // When removeBackStack is set, back goes to the payment request list. Otherwise
                // the controller navigates up.
                findNavController().navigate(navigator.actionToPaymentRequests())
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Also called by refreshUi when there is no request, so a failed load still leaves the loading
     * state.
     */
    fun showRecyclerView() {
        mRecyclerView.visible()
        hideLoadingState()
    }

    /**
     * Rebuilds the action bar from scratch. All buttons are hidden first, so only those allowed by
     * the current state remain visible. A null status is treated as NOT_SAVED.
     */
    fun showActionButtons() {
        paymentRequest?.also { pr ->


            ViewCollections.run(mActionButtons, { view, _ -> view.gone() })

            mActionContainer.visible()
            pr.apply {
                if (null == this.status)
                    this.status = NOT_SAVED
            }
            pr.also {
                // Draft: save is always shown. Instant pay is added when that action is present,
                // and edit is added otherwise unless the request has a cheque destination.
                if (it.status.value == NOT_SAVED.value) {
                    if (it.containsAction(PaymentRequestAction.INSTANT_PAY)) {
                        mInstantPayButton.visible()
                        mSaveButton.visible()
                    } else {
                        mSaveButton.visible()
                        if (!pr.hasChequeDestination())
                            mEditButton.visible()

                    }
                } else {
                    // Saved request: each action from the server maps to one button. A DELETED
                    // status hides the container first.
                    if (pr.status.value == DELETED.value)
                        mActionContainer.gone()
                    pr.buttons?.forEach {
                        if (null != it.action)
                            when (it.action) {
                                PaymentRequestAction.SIGN   ->
                                    mSignButton.visible()
                                PaymentRequestAction.UNSIGN   ->
                                    mUnSignButton.visible()
                                PaymentRequestAction.PAY   -> {
                                    mPayButton.visible()
                                    // The same PAY button reads as cheque registration when the
                                    // request has a cheque destination.
                                    if (pr.hasChequeDestination())
                                        mPayButton.setText(R.string.payment_request_register_cheque)
                                    else
                                        mPayButton.setText(R.string.btn_pay_request_paymentRequest)
                                }
                                PaymentRequestAction.CLONE   ->
                                    cloneButton.visible()
                                PaymentRequestAction.SHARE   ->
                                    mShareButton.visible()
                                PaymentRequestAction.ARCHIVE   ->
                                    mArchiveButton.visible()
                                PaymentRequestAction.RETRY   -> {
                                    // retry-all is offered only while no inquiry action is available
                                    if (pr.buttons?.firstOrNull { button -> button.action == PaymentRequestAction.INQUIRY } == null) {
                                        mRetryButton.visible()
                                        // The count is failed plus waiting destinations. For
                                        // example, 2 failed and 1 waiting give a label with 3.
                                        mRetryButton.text = getString(R.string.retry_all_text_paymentRequest,
                                                pr.getDestinationCountByStatus(Destination.DestinationState.STATE_FAIL) + pr.getDestinationCountByStatus(Destination.DestinationState.STATE_WAIT))
                                    }
                                }
                                PaymentRequestAction.INQUIRY   ->
                                    mInquiryButton.visible()
                                else   -> {}
                            }
                    }
                }
            }
            mActionContainer.animateIn()
        }
    }

    /**
     * Attaches this fragment's instantPayId before sending, so a resubmission from the same screen
     * carries the same id.
     */
    fun submitInstantPay() {
        showProgress()
        paymentRequest?.let {
            it.instantPayId = instantPayId
        }

        service.instantPay(mAccount, paymentRequest!!, paymentRequest!!.attachmentImageUriString != null, object : ResultCallback<PaymentRequest> {
            override fun onResult(result: PaymentRequest) {
                if (view == null) return
                paymentRequest = result
                hideProgress()
                ceremonyEnabled = false
                refreshUi()

                val detail = result.detail


                // A success message appears only when everything is paid. For example, count 3
                // with paidCount 2 gives no message. When all are paid, a cheque destination opens
                // StatusDialog, whose OK finishes the fragment, and any other request shows a
                // toast.
                if (context != null && detail != null && detail.paidCount == result.count) {
                    if (result.hasChequeDestination())
                        StatusDialog(requireContext(), REGISTER_CHEQUE) { refreshFragment() }.apply {
                            setCancelable(false)
                            show()
                        }
                    else
                        showToast(R.string.success_payRequest)
                }

            }

            override fun onError(error: ApiError) {
                hideProgress()
                showError(error)
            }
        })
    }

    /**
     * Shows the loading state and hides the actions before calling. Success finishes the fragment.
     * Failure redraws the last known request and shows the message.
     */
    fun deleteRequest() {
        showLoadingState()
        hideActionContainer()
        service.delete(mAccount.accountNo, paymentRequest!!.id!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (!isActive) return
                hideProgress()
                finishFragment()
            }


            override fun onError(error: ApiError) {
                if (!isActive) return
                refreshUi()
                showErrorMessage(error.message)
            }
        })
    }

    /**
     * Fetches with the current sort. The id comes from paymentRequestId, falling back to
     * paymentRequest.id.
     */
    fun loadPaymentRequest() {
        showLoadingState()
        hideActionContainer()
        val id = paymentRequestId ?: paymentRequest?.id ?: return
        service.getPaymentRequest(mAccount.accountNo, id, currentSortType, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (!isActive) return
                hideProgress()
                // Both callbacks stop the swipe-refresh spinner, whether the load came from a pull
                // or from code.
                mSwipeRefreshLayout.isRefreshing = false
                // Replaced even by a null result. refreshUi then skips every request-dependent
                // part but still shows the list.
                paymentRequest = result
                refreshUi()
            }

            override fun onError(error: ApiError) {
                if (!isActive) return
                hideProgress()
                mSwipeRefreshLayout.isRefreshing = false
                refreshUi()
                showError(error)
            }
        })
    }

    /**
     * Same success messages as submitInstantPay: only when paidCount equals count, with a cheque
     * dialog or a toast.
     */
    fun payRequest() {
        showProgress()
        service.pay(paymentRequest!!, object : ApiCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, statusCode: Int) {
                if (!isActive) return
                hideProgress()
                if (result == null) return
                paymentRequest = result

                refreshUi()
                val detail = result.detail
                if (context == null || detail == null || detail.paidCount != result.count)
                    return


                if (result.hasChequeDestination()) {
                    StatusDialog(requireContext(), REGISTER_CHEQUE) { refreshFragment() }.apply {
                        setCancelable(false)
                        show()
                    }
                } else {
                    showToast(R.string.success_payRequest)
                }
            }

            override fun onError(error: ApiError) {
                if (isActive) {
                    // On failure the request is reloaded from the server to get its real state.
                    // The refreshUi right after uses the old copy until that load returns.
                    loadPaymentRequest()
                    hideProgress()
                    refreshUi()
                    showError(error)
                }
            }
        })
    }

    /**
     * Central render step that every action callback ends in. It must run after paymentRequest is
     * replaced.
     */
    fun refreshUi() {
        KeyboardUtils.hide(view)
        // A parsedColor of 0 keeps the default spinner colors.
        if (mAccount.parsedColor != 0)
            mSwipeRefreshLayout.setColorSchemeColors(mAccount.parsedColor)
        paymentRequest?.also { paymentRequest ->
            mSwipeRefreshLayout.isEnabled = paymentRequest.status.value != NOT_SAVED.value
            // Header text: for cheque destinations it depends on the stage, checked in the same
            // order as getGuideName. Other saved requests show their id. Drafts show a message
            // with or without an id.
            if (paymentRequest.hasChequeDestination()) {
                if (paymentRequest.status.value == NOT_SAVED.value || paymentRequest.buttons == null) {
                    mFirstLineTextView.setText(R.string.paymentRequest_register_cheque_saved_message)
                } else if (paymentRequest.containsAction(PaymentRequestAction.SIGN)) {
                    mFirstLineTextView.text = getString(R.string.payment_request_register_cheque_signed_message)
                } else if (paymentRequest.containsAction(PaymentRequestAction.PAY)) {
                    mFirstLineTextView.text = getString(R.string.payment_request_register_cheque_normal_message)
                } else {
                    mFirstLineTextView.text = getString(R.string.payment_request_number_fourth)
                }
            } else if (paymentRequest.status.value != NOT_SAVED.value) {
                mFirstLineTextView.text = getString(R.string.payment_request_id_number_created, paymentRequest.id)
            } else {
                if (paymentRequest.id == null)
                    mFirstLineTextView.setText(R.string.payment_precreteted_created_true_message)
                else
                    mFirstLineTextView.text = getString(R.string.payment_created_created_false_message, paymentRequest.id)
            }
            updateGuideVisibility()
            showActionButtons()
            // The adapter is given the field value, the same object as the lambda parameter, and
            // is then fully redrawn.
            mAdapter.update(this.paymentRequest)
            mAdapter.notifyDataSetChanged()
            mAccountNameTextView.text = mAccount.alias
        }
        showRecyclerView()
    }

    /**
     * Ignores a null or unverified result and any action not listed. Each verified action starts
     * its repository call.
     */
    override fun onUserAuthResult(actionConfirmationInput: UserAuthOutput?) {
        actionConfirmationInput ?: return
        if (!actionConfirmationInput.isVerified) return
        when (actionConfirmationInput.action) {
            UserAuthInput.Action.PAY   -> payRequest()
            UserAuthInput.Action.SIGN   -> signRequest()
            UserAuthInput.Action.UNSIGN   -> unsignRequest()
            UserAuthInput.Action.ARCHIVE   -> archiveRequest()
            UserAuthInput.Action.DELETE   -> deleteRequest()
            UserAuthInput.Action.INSTANT_PAY   -> submitInstantPay()
            else -> {
            }
        }
    }

    /**
     * Shows nothing when the view is gone, the error is null or its message is empty.
     */
    fun showError(error: ApiError?) {
        view ?: return
        if (error != null) {
            if (!TextUtils.isEmpty(error.message)) {
                showErrorMessage(error.message)
            }
        }
    }

    override fun onReleaseResources() {
        releaseAdapter()
    }

    override fun onSortTypeChanged(sortType: SortType) {
        changeSortType(sortType)
    }

    /**
     * Null until a sort is chosen through changeSortType.
     */
    override fun getSortType(): SortType? = currentSortType

    override fun onPickAttachment() {
        ImagePicker(this).pick()
    }

    /**
     * Pull-to-refresh reloads with the current sort.
     */
    override fun onRefresh() {
        loadPaymentRequest()
    }

    /**
     * Finishes the fragment rather than reloading it. It is the OK callback of StatusDialog.
     */
    fun refreshFragment() {
        finishFragment()
    }

    fun releaseAdapter() {
        mAdapter.release()
    }

    /**
     * Hides without animation. showActionButtons makes the container visible again.
     */
    fun hideActionContainer() {
        mActionContainer.visibility = View.GONE
    }


    companion object {}

    /**
     * Each sort constant carries an order name string. The constant itself is passed to
     * getPaymentRequest.
     */
    enum class SortType(val orderName: String) {
        SORT_TYPE_DEFAULT("id"),
        SORT_TYPE_NAME("name"),
        SORT_TYPE_STATUS("state"),
        SORT_TYPE_AMOUNT("amount");
    }

}
