/*
 * Shows a single payment request for one account and offers the actions the request's state
 * allows, such as save, sign, pay, instant pay, inquiry, clone, share and archive. onCreate takes
 * either a request id or a serialized request from the arguments. onViewCreated then shows a local
 * unsaved request directly or loads the request through PaymentRequestRepository. Every repository
 * callback that returns a request replaces the `request` field and calls bindRequest, which
 * redraws the title line, guide image, action buttons and list. Protected actions go through
 * authorize or a confirm screen first, and onUserAuthResult dispatches them. OTP payments take an
 * extra round trip: the view model emits ShowOtp, the OTP sheet returns a code, and
 * handleOtpResult passes it to the payment matching the pending action.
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

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.Action
import butterknife.BindView
import butterknife.BindViews
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.ViewCollections

import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.PaymentRequestDetailsHeaderViewHolder
import ir.dradevo.kilid.presentation.ui.bottomsheet.PayConfirmBottomSheet
import ir.dradevo.kilid.presentation.ui.dialogs.CeremoniesDialogFragment
import ir.dradevo.kilid.presentation.ui.dialogs.FragmentPaymentRequestActions
import ir.dradevo.kilid.presentation.ui.dialogs.FragmentPaymentRequestActions.ActionRow
import ir.dradevo.kilid.presentation.ui.fragment.OtpBottomSheet

import java.util.UUID

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.ActionLayoutUtils
import unnamed.ApiError
import unnamed.AppContext
import unnamed.AttachmentPicker
import unnamed.AuthUtils
import ir.dradevo.kilid.common.domain.model.PaymentRequestAction.*
import unnamed.ConfirmDialog
import unnamed.DividerDecoration
import unnamed.InstantPayInfo
import unnamed.KeyboardUtils
import unnamed.PaymentAction
import unnamed.PaymentRequestDetailsAdapter
import unnamed.PaymentRequestDetailsFragmentDirections
import unnamed.PaymentRequestEvent
import unnamed.PaymentRequestRepository
import ir.dradevo.kilid.common.domain.model.Status.DELETED
import ir.dradevo.kilid.common.domain.model.Status.NOT_SAVED
import unnamed.PaymentRequestViewModel
import unnamed.RequestResultStatus as PaymentStatus
import ir.dradevo.kilid.common.domain.model.PaymentRequestButtonModel as RequestButton
import unnamed.ResponseCallback
import unnamed.ResultCallback
import unnamed.SignerItem
import unnamed.Owner
import unnamed.SignerSelection
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import unnamed.ViewEvent
import unnamed.ViewUtils
import unnamed.showSafely

class PaymentRequestDetailsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
                                      PaymentRequestDetailsHeaderViewHolder.Listener {
    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.swipe_refresh_layout)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.action_container)
    lateinit var mActionContainer: LinearLayout

    /**
     * Holds every action button. updateActionButtons hides this whole list before showing the
     * buttons that apply, so a button left out of this list keeps whatever visibility it had from
     * the previous bind.
     */
    @BindViews(
        R.id.btn_retry,
        R.id.btn_retryOtp,
        R.id.btn_sign,
        R.id.btn_delete,
        R.id.btn_share,
        R.id.btn_clone,
        R.id.btn_pay,
        R.id.btn_payOtp,
        R.id.btn_archive,
        R.id.btn_save,
        R.id.btn_unsign,
        R.id.btn_edit,
        R.id.btn_addBill,
        R.id.btn_instantPay,
        R.id.btn_instantPayOtp,
        R.id.btn_inquiry
    )
    lateinit var mActionButtons: List<@JvmSuppressWildcards View>

    /**
     * These views are also in mActionButtons. The separate references are used to show a single
     * button or change its label.
     */
    @BindView(R.id.btn_pay)
    lateinit var mPayButton: Button

    @BindView(R.id.btn_payOtp)
    lateinit var mPayOtpButton: Button

    @BindView(R.id.btn_sign)
    lateinit var mSignButton: Button

    @BindView(R.id.btn_unsign)
    lateinit var mUnSignButton: Button

    @BindView(R.id.btn_retry)
    lateinit var mRetryButton: Button

    @BindView(R.id.btn_retryOtp)
    lateinit var mRetryOtpButton: Button

    @BindView(R.id.btn_share)
    lateinit var mShareButton: Button

    @BindView(R.id.btn_clone)
    lateinit var cloneButton: Button

    @BindView(R.id.btn_addBill)
    lateinit var mAddBillButton: Button

    @BindView(R.id.btn_archive)
    lateinit var mArchiveButton: Button

    @BindView(R.id.btn_edit)
    lateinit var mEditButton: Button

    @BindView(R.id.btn_save)
    lateinit var mSaveButton: Button

    @BindView(R.id.btn_inquiry)
    lateinit var mInquiryButton: Button

    @BindView(R.id.btn_instantPay)
    lateinit var mInstantPayButton: Button

    @BindView(R.id.btn_instantPayOtp)
    lateinit var mInstantPayOtpButton: Button

    @BindView(R.id.tv_accountName)
    lateinit var mAccountNameTextView: TextView

    @BindView(R.id.tv_firstLine)
    lateinit var mFirstLineTextView: TextView

    /**
     * Shown or hidden by updateGuideVisibility, but only on screens listed in
     * AppContext.guideScreens.
     */
    @BindView(R.id.guideImg)
    lateinit var guideImg: ImageView

    /**
     * Pairs each sort option with an order field name, which getOrderName returns.
     */
    @Suppress("WeakerAccess")
    enum class SortType(private val orderName: String) {
        SORT_TYPE_DEFAULT("id"),
        SORT_TYPE_NAME("name"),
        SORT_TYPE_STATUS("state"),
        SORT_TYPE_AMOUNT("amount");

        fun getOrderName(): String {
            return orderName
        }
    }

    /**
     * Read from the arguments on first access. The cast throws if EXTRA_ACCOUNT is missing or
     * holds something other than an Account, so any code that uses account needs that argument.
     */
    private val account: Account by lazy { requireArguments().getSerializable(EXTRA_ACCOUNT) as Account }
    private val service: PaymentRequestRepository by inject()
    /**
     * Source of the navigation actions passed to findNavController().navigate in this screen.
     */
    private val navigator = PaymentRequestDetailsFragmentDirections
    /**
     * The request currently on screen. It is null until the arguments or a load supply it. Most
     * service results replace it whole, while editing, attachment and destination changes modify
     * it in place. Many methods dereference it with !!, so they assume a request is already
     * present.
     */
    private var request: PaymentRequest? = null
    /**
     * Id used by loadRequest. It can be set from the arguments even while request is still null.
     */
    private var requestId: String? = null
    /**
     * Passed unchanged to the repository's getRequest call.
     */
    private var sortType: SortType? = null
    private lateinit var mAdapter: PaymentRequestDetailsAdapter
    /**
     * Generated once per fragment instance and written onto the request before every instant
     * payment. Repeated instant-pay attempts from this screen therefore send the same id.
     */
    private val instantPayId = UUID.randomUUID().toString()

    /**
     * True when the latest instant-pay check reported availability. onSaveClick resets it, and
     * showMore forwards it to the actions sheet.
     */
    private var hasInstantPay = false
    /**
     * Decides what navigateToAddBill does: true opens the add-bill screen, false pops the back
     * stack. It starts from the arguments and is recomputed for requests that have a bill
     * destination.
     */
    private var removeBackStack = true
    private val viewModel: PaymentRequestViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (requestId == null) {
            requestId = request?.id
        }
        val bundle = requireArguments()
        removeBackStack = bundle.getBoolean(EXTRA_REMOVE_BACK_STACK)
        // The id argument takes precedence. Without it, EXTRA_PAYMENT_REQUEST must hold a
        // PaymentRequest, because the non-null cast fails otherwise. In that branch both request
        // and requestId come from the serialized object.
        bundle.getString(EXTRA_PAYMENT_REQUEST_ID)?.let {
            requestId = it
        } ?: run {
            val paymentRequest = bundle.getSerializable(EXTRA_PAYMENT_REQUEST) as PaymentRequest
            request = paymentRequest
            requestId = paymentRequest.id
        }
    }

    /**
     * Its shape matches the ButterKnife Action callback used in updateActionButtons. The index is
     * not used.
     */
    private fun hideView(view: View, index: Int) {
        ViewUtils.hide(view)
    }

    /**
     * Picks a help page from the request's state and compares statuses by `order`. An unsaved
     * request, or a saved one without buttons, gets the pre-created page. A saved request with a
     * SIGN button gets the created page, and one with PAY or PAY_OTP gets the signed page. Any
     * other request, or no request at all, gets null. These are the same cases in which
     * updateGuideVisibility shows guideImg.
     */
    override fun getGuideName(): String? {
        return request?.let { request ->
            when {
                request.status.order != NOT_SAVED.order && request.buttons != null -> {
                    when {
                        request.containsAction(SIGN) -> "request/detailcreated.html"
                        request.containsAction(PAY) || request.containsAction(PAY_OTP) -> "request/detailsigned.html"
                        else -> null
                    }
                }
                else -> "request/detailprecreated.html"
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_payment_request_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ButterKnife.bind(this, view)
        // The adapter starts with whatever request is known at this point, which may be null.
        // bindRequest later passes each new request to it through updateRequest.
        mAdapter = PaymentRequestDetailsAdapter(account, request, this)

        mRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            addItemDecoration(DividerDecoration.Builder(resources).size(R.dimen.divider).build())
            adapter = mAdapter
        }

        mSwipeRefreshLayout.setOnRefreshListener(this)

        // An unsaved request passed in the arguments is shown without a network call, so local
        // edits are kept. A brand-new one (no id and no cheque destination) also asks whether
        // instant pay is available. Every other case, including an id-only argument, loads from
        // the server.
        if (request != null && request!!.status.order == NOT_SAVED.order) {
            if (request!!.id == null && !request!!.hasChequeDestination()) {
                refreshInstantPayState()
            }
            bindRequest()
        } else {
            loadRequest()
        }

        // Results from the actions sheet arrive on parentFragmentManager, because showMore shows
        // FragmentPaymentRequestActions there. Each listener is tied to viewLifecycleOwner, so it
        // is removed together with the view.
        parentFragmentManager.setFragmentResultListener(
            "payment_request_actions",
            viewLifecycleOwner
        ) { _, args ->
            handleActionResult(view, args)
        }

        // The confirm step returns the chosen UserAuthInput.Action under this key, and
        // handleConfirmResult then authorizes that action.
        parentFragmentManager.setFragmentResultListener(
            PayConfirmBottomSheet.REQUEST_KEY,
            viewLifecycleOwner
        ) { _, args ->
            handleConfirmResult(view, args)
        }
        // The OTP sheet is shown on childFragmentManager in observeOtpEvents, so its result has to
        // be listened for on that same manager.
        childFragmentManager.setFragmentResultListener(
            "result",
            viewLifecycleOwner
        ) { _, args ->
            handleOtpResult(args) }

        // Only the view model's ShowOtp events are acted on. They open the OTP sheet.
        viewModel.observeEvents(viewLifecycleOwner, null, ::observeOtpEvents)

        // Back presses follow the same rule as the add-bill button: they either open the add-bill
        // screen or pop, depending on removeBackStack.
        onBackPress(viewLifecycleOwner) {
            navigateToAddBill()
        }
    }

    /**
     * Maps the row chosen in the actions sheet to a local action. CEREMONY and HISTORY dereference
     * request, so the sheet must only be shown while one exists. CEREMONY tells the target screen
     * whether the request is still unsaved and passes the instant-pay flag returned by the sheet.
     * DELETE is authorized before anything is sent. Rows not listed do nothing.
     */
    private fun handleActionResult(view: View, args: Bundle) {
        when (FragmentPaymentRequestActions.getAction(args)) {
            ActionRow.ADD_BILL -> {
                navigateToAddBill()
            }
            ActionRow.EDIT -> {
                editRequest()
            }
            ActionRow.CEREMONY -> {
                findNavController().navigate(
                    navigator.actionToCeremonies(
                        request!!,
                        request!!.status.order == NOT_SAVED.order,
                        FragmentPaymentRequestActions.getInstantPay(args),
                        account
                    )
                )
            }
            ActionRow.HISTORY -> {
                findNavController().navigate(
                    navigator.actionToHistory(
                        null,
                        account.accountNo,
                        request!!.id
                    )
                )
            }
            ActionRow.DELETE -> {
                authorize(
                    AuthUtils.newRequestCode(),
                    UserAuthInput.Action.DELETE,
                    request,
                    view
                )
            }
            ActionRow.ADD_ROW -> {
                onAddRowClick()
            }
            else -> {}
        }
    }

    /**
     * The returned bundle must hold a UserAuthInput.Action under ACTION_KEY, because the cast
     * throws otherwise.
     */
    private fun handleConfirmResult(view: View, args: Bundle) {
        authorize(
            AuthUtils.newRequestCode(),
            args.getSerializable(PayConfirmBottomSheet.ACTION_KEY) as UserAuthInput.Action,
            request,
            view
        )
    }

    /**
     * The OTP code is routed by the action the view model recorded as pending verification.
     * PAY_OTP pays the request and INSTANT_PAY_OTP pays it instantly. For any other pending action
     * the code is dropped.
     */
    private fun handleOtpResult(args: Bundle) {
        val requestKey = OtpBottomSheet.getOtp(args)
        when (viewModel.pendingVerification.action) {
            UserAuthInput.Action.PAY_OTP -> payRequest(requestKey)
            UserAuthInput.Action.INSTANT_PAY_OTP -> payInstantly(requestKey)
            else -> {}
        }
    }

    /**
     * The ShowOtp payload is a pair of the request being paid and the OTP information the sheet
     * needs.
     */
    private fun observeOtpEvents(it: ViewEvent) {
        when (it) {
            is PaymentRequestEvent.ShowOtp -> {
                val paymentRequest = it.data.first
                val otpInfo = it.data.second
                OtpBottomSheet.newInstance(paymentRequest, otpInfo).show(childFragmentManager, "")
            }
        }
    }

    /**
     * A result that AttachmentPicker recognises stores the picked URI on the request. It also
     * marks the attachment as present and changed, which later save or instant-pay calls can pick
     * up. Only adapter position 0 is redrawn. Any other activity result goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val attachUri = AttachmentPicker.getResultUri(requestCode, resultCode, data)
        if (attachUri != null) {
            request?.apply {
                attachmentImageUriString = attachUri
                noAttachment = false
                changeAttachment = true
            }

            mAdapter.notifyItemChanged(0)

        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Switches to edit mode locally only. With NOT_SAVED set, bindRequest disables pull-to-refresh
     * and shows the save/edit set of buttons. Nothing reaches the server until save.
     */
    fun editRequest() {
        request!!.status = NOT_SAVED
        bindRequest()
    }

    override fun onRefresh() {
        loadRequest()
    }

    /**
     * Hides the action buttons while loading and takes the id from requestId, falling back to
     * request.id. Both callbacks call bindRequest, which shows the buttons again.
     */
    fun loadRequest() {
        showLoadingView()
        hideActionContainer()

        val requestId = requestId ?: request?.id ?: return

        service.getRequest(
            account.accountNo,
            requestId,
            sortType,
            object : ResultCallback<PaymentRequest?> {
                // The result replaces request even when it is null. In that case bindRequest skips
                // everything that depends on the request and only shows the content.
                override fun onSuccess(result: PaymentRequest?, code: Int) {
                    if (!isUiAvailable()) {
                        return
                    }
                    hideProgress()
                    mSwipeRefreshLayout.isRefreshing = false
                    request = result
                    bindRequest()
                }

                // The previous request is drawn again, so the action buttons hidden at the start
                // of the load come back alongside the error.
                override fun onError(error: ApiError) {
                    if (!isUiAvailable()) return
                    mSwipeRefreshLayout.isRefreshing = false
                    bindRequest()
                    showError(error)
                }
            }
        )
    }

    /**
     * Needs a saved request with an id. On success the screen is left through navigateToAddBill.
     * On failure the old request is drawn again to restore its buttons.
     */
    fun deleteRequest() {
        showLoadingView()
        hideActionContainer()
        service.delete(account.accountNo,
                  request!!.id!!,
                  object : ResultCallback<PaymentRequest?> {
                      override fun onSuccess(result: PaymentRequest?, code: Int) {
                          if (!isUiAvailable()) {
                              return
                          }
                          hideProgress()
                          navigateToAddBill()
                      }

                      override fun onError(error: ApiError) {
                          if (!isUiAvailable()) return
                          bindRequest()
                          showErrorMessage(error.errorMessage)
                      }
                  })
    }

    private fun hideActionContainer() {
        mActionContainer.visibility = View.GONE
    }

    /**
     * Does nothing unless instant pay is enabled app-wide. When the server reports availability,
     * both instant-pay buttons are first removed and then one is added back based on
     * isOtpRequired. For example, buttons [INSTANT_PAY] with an OTP-required answer become
     * [INSTANT_PAY_OTP]. When instant pay is unavailable, both buttons are removed. Removal
     * matches buttons by RequestButton equality.
     */
    fun refreshInstantPayState() {
        if (!AppContext.isInstantPayEnabled()) {
            return
        }
        showProgress()
        service.getInstantPayInfo(account.accountNo,
                  request!!,
                  object : ResponseCallback<InstantPayInfo> {
                      // hideProgress runs before the UI check, so the progress indicator is
                      // cleared even if the view is gone.
                      override fun onSuccess(result: InstantPayInfo?) {
                          hideProgress()
                          if (!isUiAvailable()) return
                          if (result == null) {
                              return
                          }
                          if (result.isAvailable) {
                              hasInstantPay = true

                              if (request != null) {
                                  request!!.buttons?.apply {
                                      removeAll(listOf(RequestButton(INSTANT_PAY),
                                                       RequestButton(INSTANT_PAY_OTP)))
                                  } ?: run {
                                      request!!.buttons = arrayListOf()
                                  }

                                  if (result.isOtpRequired && !request!!.containsAction(INSTANT_PAY_OTP)) {
                                      request!!.buttons!!.add(RequestButton(INSTANT_PAY_OTP))
                                  } else if (!result.isOtpRequired && !request!!.containsAction(INSTANT_PAY)) {
                                      request!!.buttons!!.add(RequestButton(INSTANT_PAY))
                                  }
                              }

                              bindRequest()
                          } else {
                              hasInstantPay = false
                              if (request != null) {
                                  request!!.buttons
                                      ?.removeAll(listOf(RequestButton(INSTANT_PAY),
                                                         RequestButton(INSTANT_PAY_OTP)))
                              }
                              bindRequest()

                          }
                          // The confirm types are stored after the request has been drawn. They
                          // therefore matter to later actions, not to the bind that just ran.
                          request!!.apply {
                              confirmTypes = result.confirmTypes
                          }
                      }

                      override fun onError(error: ApiError?) {
                          hideProgress()
                      }
                  })
    }

    /**
     * The single place that draws the request. When the status is unsaved, pull-to-refresh is
     * turned off, because a refresh would replace the local edits with the server copy. For cheque
     * requests the title follows the state: registering when unsaved or without buttons, then
     * approving, paying, or plain. Other requests show their id, or the not-registered text if
     * they are new. showContent runs even when request is null.
     */
    private fun bindRequest() {
        KeyboardUtils.hideKeyboard(view)

        // A parsed colour of 0 is treated as "no colour", and the refresh spinner keeps its
        // default colours.
        if (account.parsedColor != 0) {
            mSwipeRefreshLayout.setColorSchemeColors(account.parsedColor)
        }

        if (request != null) {
            mSwipeRefreshLayout.isEnabled = request!!.status.order != NOT_SAVED.order
            if (request!!.hasChequeDestination()) {
                if (request!!.status.order == NOT_SAVED.order || request!!.buttons == null) {
                    mFirstLineTextView.text = getString(R.string.registre_cheque)
                } else if (request!!.containsAction(SIGN)) {
                    mFirstLineTextView.text = getString(R.string.approving_cheque)
                } else if (request!!.containsAction(PAY)) {
                    mFirstLineTextView.text = getString(R.string.register_cheque)
                } else {
                    mFirstLineTextView.text = getString(R.string.cheque)
                }
            }
            else if (request!!.status.order != NOT_SAVED.order) {
                mFirstLineTextView.text = getString(R.string.request_with_id, request?.id)
            } else {
                if (request!!.id == null) {
                    mFirstLineTextView.setText(R.string.not_registered)
                } else {
                    mFirstLineTextView.text = getString(R.string.less_request_with_id, request?.id)
                }
            }
            updateGuideVisibility()
            updateActionButtons()
            mAdapter.updateRequest(request)
            mAdapter.notifyDataSetChanged()
        }
        showContent()
    }

    /**
     * Shows nothing when the view is gone, the error is null, or the message is empty.
     */
    protected fun showError(error: ApiError?) {
        if (view == null) {
            return
        }
        if (error == null || TextUtils.isEmpty(error.errorMessage)) {
            return
        }
        showErrorMessage(error.errorMessage)
    }

    /**
     * A null result leaves the current request and shows no message. Otherwise the signed copy
     * replaces it before the success message appears.
     */
    fun signRequest() {
        showProgress()
        service.sign(request!!, object : ResultCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, code: Int) {
                if (!isUiAvailable()) {
                    return
                }

                hideProgress()
                if (result == null) {
                    return
                }

                request = result
                bindRequest()

                if (isUiAvailable()) {
                    showSuccessMessage(R.string.document_message_signed)
                }

            }

            override fun onError(error: ApiError) {
                if (!isUiAvailable()) {
                    return
                }

                hideProgress()
                bindRequest()
                showError(error)
            }
        })
    }

    /**
     * No progress indicator is shown here. The success message appears as soon as the view exists,
     * even when no updated request comes back.
     */
    private fun unsignRequest() {
        service.unsign(request!!, object : ResultCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, code: Int) {
                if (view == null || context == null) {
                    return
                }
                showSuccessMessage(R.string.document_message_unsigned)
                if (result == null) {
                    return
                }
                request = result
                bindRequest()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * Same flow as unsignRequest, with the archive result replacing the current request.
     */
    fun archiveRequest() {
        service.archive(request!!, object : ResultCallback<PaymentRequest?> {
            override fun onSuccess(result: PaymentRequest?, code: Int) {
                if (view == null || context == null) {
                    return
                }
                showSuccessMessage(R.string.document_message_deleted)
                if (result == null) {
                    return
                }

                request = result
                bindRequest()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }
        })
    }

    /**
     * Leaves guideImg untouched on screens not listed in AppContext.guideScreens. Otherwise it
     * shows the image in exactly the cases where getGuideName returns a page: unsaved, no buttons,
     * or a SIGN, PAY or PAY_OTP button.
     */
    private fun updateGuideVisibility() {
        if (!AppContext.guideScreens().contains(screen().javaClass.simpleName)) {
            return
        }
        if (request != null) {
            if (request!!.status.order == NOT_SAVED.order || request!!.buttons == null) {
                guideImg.visibility = View.VISIBLE
            } else if (request!!.containsAction(SIGN)
                       || request!!.containsAction(PAY)
                       || request!!.containsAction(PAY_OTP)) {
                guideImg.visibility = View.VISIBLE
            } else {
                guideImg.visibility = View.GONE
            }
        } else {
            guideImg.visibility = View.GONE
        }
    }

    /**
     * Hides every action button, then shows only those that apply. Unsaved requests get Save plus,
     * in order of preference, instant pay with OTP, plain instant pay, Add Bill (bill destination
     * without cheque), or Edit (no cheque). Saved requests show one button for each
     * server-provided action. Only ActionLayoutUtils.arrange runs after visibility is settled.
     */
    private fun updateActionButtons() {
        if (request != null) {
            ViewCollections.run(mActionButtons, Action<View> { view, index ->
                hideView(view, index)
            })
            ViewUtils.show(mActionContainer)

            // A missing status is treated as unsaved, and that is written back onto the request.
            if (request!!.status == null) {
                request!!.status = NOT_SAVED
            }

            if (request!!.status.order == NOT_SAVED.order) {
                if (request!!.containsAction(INSTANT_PAY_OTP)) {
                    ViewUtils.show(mInstantPayOtpButton)
                    ViewUtils.show(mSaveButton)
                } else if (request!!.containsAction(INSTANT_PAY)) {
                    ViewUtils.show(mInstantPayButton)
                    ViewUtils.show(mSaveButton)
                } else {
                    ViewUtils.show(mSaveButton)
                    if (!request!!.hasChequeDestination() && request!!.hasBillDestination()) {
                        ViewUtils.show(mAddBillButton)
                    } else if (!request!!.hasChequeDestination()) {
                        ViewUtils.show(mEditButton)
                    }
                }
            } else {
                // Deleted requests hide the whole container. The loop below still sets each
                // button's visibility inside it.
                if (request!!.status.order == DELETED.order) {
                    ViewUtils.hide(mActionContainer)
                }

                request!!.buttons?.forEach {
                    when (it.action) {
                        SIGN -> ViewUtils.show(mSignButton)
                        UNSIGN -> ViewUtils.show(mUnSignButton)
                        PAY -> {
                            ViewUtils.show(mPayButton)
                            // The same pay button is labelled for cheque registration or for an
                            // ordinary payment, depending on the destination.
                            if (request!!.hasChequeDestination()) {
                                mPayButton.setText(R.string.pay_cheque)
                            } else {
                                mPayButton.setText(R.string.pay_less)
                            }
                        }
                        PAY_OTP -> ViewUtils.show(mPayOtpButton)
                        CLONE -> ViewUtils.show(cloneButton)
                        SHARE -> ViewUtils.show(mShareButton)
                        ARCHIVE -> ViewUtils.show(mArchiveButton)
                        RETRY -> {
                            // RETRY shows the register button only when the server did not also
                            // send INQUIRY. While an inquiry is available, only the inquiry button
                            // appears.
                            val inquiryButton =
                                request!!.buttons?.firstOrNull { button -> button.action == INQUIRY }
                            if (inquiryButton == null) {
                                ViewUtils.show(mRetryButton)
                                mRetryButton.text = getString(R.string.register)
                            }
                        }
                        RETRY_OTP -> {
                            val inquiryButton =
                                request!!.buttons?.firstOrNull { button -> button.action == INQUIRY }
                            if (inquiryButton == null) {
                                ViewUtils.show(mRetryOtpButton)
                                mRetryOtpButton.text = getString(R.string.register)
                            }
                        }
                        INQUIRY -> ViewUtils.show(mInquiryButton)
                        else -> {}
                    }
                }
            }
            ActionLayoutUtils.arrange(mActionContainer)
        }
    }

    private fun showContent() {
        ViewUtils.show(mRecyclerView)
        hideLoadingView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The third argument tells the repository whether a local attachment URI exists. After a
     * successful save the returned request replaces the local one. hasInstantPay is reset, so the
     * actions sheet reports no instant pay until the next availability check.
     */
    @OnClick(R.id.btn_save)
    fun onSaveClick() {
        if (!isUiAvailable()) {
            return
        }
        showProgress()
        service.save(
            account,
            request!!,
            request!!.attachmentImageUriString != null,
            object: ResponseCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    if (view == null) {
                        return
                    }
                    request = result
                    hideProgress()
                    hasInstantPay = false
                    bindRequest()
                }

                override fun onError(error: ApiError) {
                    hideProgress()
                    showError(error)
                }
            }
        )
    }

    @OnClick(R.id.btn_addBill)
    fun addBill() {
        navigateToAddBill()
    }

    /**
     * For requests with a bill destination, removeBackStack is recomputed from the status. A saved
     * request opens the add-bill screen, while an unsaved one pops back to where it came from.
     * Here the status is compared by equality, not by `order`. Other requests keep the value from
     * the arguments.
     */
    fun navigateToAddBill() {
        if (request != null && request!!.hasBillDestination()) {
            removeBackStack = request?.status != NOT_SAVED
        }

        if (removeBackStack) {
            findNavController().navigate(
                navigator.actionToAddBill(account)
            )
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Serves both the Edit button and the actions sheet's ADD_ROW row. The destination screen
     * comes from the new or old flow, depending on the app flag.
     */
    @OnClick(R.id.btn_edit)
    fun onAddRowClick() {
        findNavController().navigate(
            if (AppContext.isNewDestinationFlowEnabled()) {
                navigator.actionToNewDestination(null, request)
            } else {
                navigator.actionToDestination(
                    request,
                    account,
                    true
                )
            }
        )
    }

    /**
     * Archive asks for user authentication directly. A verified ARCHIVE result is handled by
     * onUserAuthResult, which calls archiveRequest.
     */
    @OnClick(R.id.btn_archive)
    fun onArchiveClick() {
        requestUserAuth(UserAuthInput(UserAuthInput.Action.ARCHIVE, AuthUtils.newRequestCode()))
    }

    /**
     * Without a preferred confirm type, authorization starts at once. With one, the confirm screen
     * opens for that type and action, and the action it returns under
     * PayConfirmBottomSheet.REQUEST_KEY is authorized in handleConfirmResult.
     */
    @OnClick(R.id.btn_pay)
    fun onPayClick() {
        if (request?.preferredConfirmType == null) {
            authorize(
                AuthUtils.newRequestCode(),
                UserAuthInput.Action.PAY,
                request,
                view
            )
        } else {
            findNavController().navigate(
                navigator.actionToConfirm(
                    request!!.preferredConfirmType!!,
                    UserAuthInput.Action.PAY
                )
            )
        }
    }

    /**
     * Same two-path flow as onPayClick, using INSTANT_PAY.
     */
    @OnClick(R.id.btn_instantPay)
    fun onInstantPayClick() {
        if (request?.preferredConfirmType == null) {
            authorize(
                AuthUtils.newRequestCode(),
                UserAuthInput.Action.INSTANT_PAY,
                request,
                view
            )
        } else {
            findNavController().navigate(
                navigator.actionToConfirm(
                    request!!.preferredConfirmType!!,
                    UserAuthInput.Action.INSTANT_PAY
                )
            )
        }
    }

    /**
     * Same two-path flow, using INSTANT_PAY_OTP. A verified result may lead to an OTP request.
     */
    @OnClick(R.id.btn_instantPayOtp)
    fun onInstantPayOtpClick() {
        if (request?.preferredConfirmType == null) {
            authorize(
                AuthUtils.newRequestCode(),
                UserAuthInput.Action.INSTANT_PAY_OTP,
                request,
                view
            )
        } else {
            findNavController().navigate(
                navigator.actionToConfirm(
                    request!!.preferredConfirmType!!,
                    UserAuthInput.Action.INSTANT_PAY_OTP
                )
            )
        }
    }

    /**
     * Same two-path flow, using PAY_OTP.
     */
    @OnClick(R.id.btn_payOtp)
    fun onPayOtpClick() {
        if (request?.preferredConfirmType == null) {
            authorize(
                AuthUtils.newRequestCode(),
                UserAuthInput.Action.PAY_OTP,
                request,
                view
            )
        } else {
            findNavController().navigate(
                navigator.actionToConfirm(
                    request!!.preferredConfirmType!!,
                    UserAuthInput.Action.PAY_OTP
                )
            )
        }
    }

    @OnClick(R.id.btn_sign)
    fun onSignClick() {
        authorize(
            AuthUtils.newRequestCode(),
            UserAuthInput.Action.SIGN,
            request,
            view
        )
    }

    @OnClick(R.id.btn_unsign)
    fun onUnSignClick() {
        authorize(
            AuthUtils.newRequestCode(),
            UserAuthInput.Action.UNSIGN,
            request,
            view
        )
    }

    /**
     * Retrying goes through the same PAY authorization as a normal payment, without the confirm
     * step.
     */
    @OnClick(R.id.btn_retry)
    fun onRetryClick() {
        authorize(
            AuthUtils.newRequestCode(),
            UserAuthInput.Action.PAY,
            request,
            view
        )
    }

    /**
     * Same as onRetryClick, but through PAY_OTP, so an OTP may be requested.
     */
    @OnClick(R.id.btn_retryOtp)
    fun onRetryOtpClick() {
        authorize(
            AuthUtils.newRequestCode(),
            UserAuthInput.Action.PAY_OTP,
            request,
            view
        )

    }


    /**
     * On success the duplicate becomes the current request, and its id is stored. Later refreshes
     * then load the copy, not the original.
     */
    @OnClick(R.id.btn_clone)
    fun onCloneClick() {
        service.duplicate(
            account,
            request!!,
            object : ResultCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?, code: Int) {
                    if (view == null) {
                        return
                    }
                    showSuccessMessage(R.string.document_message_coppied)
                    if (result == null) {
                        return
                    }
                    request = result
                    requestId = request!!.id
                    bindRequest()
                }

                override fun onError(error: ApiError) {
                    showError(error)
                }
            })
    }

    /**
     * Needs a saved request with an id. Errors go to handleError instead of showError.
     */
    @OnClick(R.id.btn_inquiry)
    fun onInquiryClick() {
        showProgress(R.string.request_inquiry)
        service.inquiry(
            account.accountNo,
            request!!.id!!, object : ResultCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?, code: Int) {
                    if (!isUiAvailable()) {
                        return
                    }
                    hideProgress()
                    if (result == null) {
                        return
                    }
                    request = result
                    bindRequest()
                }

                override fun onError(error: ApiError?) {
                    handleError(error)
                }
            }
        )
    }

    /**
     * Needs at least one destination. The transfer type of the first destination is sent to the
     * share screen, and the !! throws if it is missing.
     */
    @OnClick(R.id.btn_share)
    fun onShareClick() {
        findNavController().navigate(
            navigator.actionToShare(
                account.accountNo,
                request?.id,
                request?.destinations?.get(0)?.transferTypeCode!!
            )
        )
    }

    /**
     * Asks for confirmation before removing the destination. It is removed from the adapter and
     * from the request's list at the same index, which keeps the two in step. Instant-pay
     * availability is then checked again, because it depends on the destinations.
     */
    override fun onStateSelected(paymentDestination: PaymentDestination) {
        ConfirmDialog(messageRes = R.string.delete_transfer_des,
                      callBack = {
                          val destinations = request!!.destinations
                          val index = destinations.indexOf(paymentDestination)
                          mAdapter.removeItem(index)
                          destinations.removeAt(index)
                          refreshInstantPayState()
                      })
            .showSafely(parentFragmentManager)
    }

    /**
     * Flags the destination as being edited before opening the same destination screen that
     * onAddRowClick uses.
     */
    override fun onStateChanged(paymentDestination: PaymentDestination) {
        paymentDestination.editMode = true

        findNavController().navigate(
            if (AppContext.isNewDestinationFlowEnabled()) {
                navigator.actionToNewDestination(null, request)
            } else {
                navigator.actionToDestination(
                    request,
                    account,
                    true
                )
            }
        )
    }

    /**
     * Clears the attachment in memory and flags it as changed, so a later save can act on the
     * removal. The list is not redrawn here.
     */
    override fun onAttachmentRemoved() {
        if (request != null) {
            request!!.noAttachment = true
            request!!.attachmentImageUriString = null
            request!!.changeAttachment = true
            request!!.attachment = null
        }
    }

    override fun onAddAttachmentRequested() {
        AttachmentPicker(this).pick()
    }

    override fun onSignersSelected(
        owners: List<Owner>,
        signers: List<SignerItem>,
        accounts: List<SignerSelection>
    ) {
        CeremoniesDialogFragment
            .newInstance(owners, signers, accounts)
            .show(childFragmentManager, null)
    }

    /**
     * The filter runs synchronously, so the progress indicator is only shown for as long as the
     * call takes.
     */
    override fun onStateFilterChanged(
        state: String,
        pending: Boolean,
        canceled: Boolean,
        archive: Boolean,
        inquiry: Boolean,
        error: Boolean
    ) {
        showProgress()
        mAdapter.applyFilter(state, pending, canceled, archive, inquiry, error)
        hideProgress()
    }

    /**
     * Ignores null or unverified results. For the two OTP actions, if the OTP sheet is enabled,
     * the view model is asked for an OTP; the code then comes back through ShowOtp, the sheet and
     * handleOtpResult. Otherwise the payment runs without an OTP. Actions not listed are dropped.
     */
    override fun onUserAuthResult(verify: UserAuthResult?) {
        verify ?: return
        if (!verify.isVerified) {
            return
        }
        when (verify.action) {
            UserAuthInput.Action.PAY_OTP -> {
                if (AppContext.isOtpSheetEnabled()) {
                    viewModel.dispatch(PaymentAction.RequestOtp(verify))
                } else {
                    payRequest()
                }
            }

            UserAuthInput.Action.INSTANT_PAY_OTP -> {
                if (AppContext.isOtpSheetEnabled()) {
                    viewModel.dispatch(PaymentAction.RequestOtp(verify))
                } else {
                    payInstantly()
                }
            }
            UserAuthInput.Action.PAY -> payRequest()
            UserAuthInput.Action.SIGN -> signRequest()
            UserAuthInput.Action.UNSIGN -> unsignRequest()
            UserAuthInput.Action.ARCHIVE -> archiveRequest()
            UserAuthInput.Action.DELETE -> deleteRequest()
            UserAuthInput.Action.INSTANT_PAY -> payInstantly()
            else -> {}
        }
    }

    /**
     * Needs a request. The sheet's choice comes back through the payment_request_actions listener.
     */
    @OnClick(R.id.header_actionButton)
    fun showMore() {
        FragmentPaymentRequestActions
            .newInstance(request!!, hasInstantPay)
            .show(parentFragmentManager, null)
    }

    /**
     * The same instantPayId is written onto the request before each attempt. The success message,
     * or for cheques a non-cancellable status dialog that pops the screen, appears only when every
     * item is done. For example, count 3 with completedCount 3 shows it, and completedCount 2 does
     * not. The view model is always told the outcome, with an empty string when there is no error
     * message.
     */
    fun payInstantly(otp: String? = null) {
        showProgress()
        if (request != null) {
            request!!.instantPayId = instantPayId
        }

        service.instantPay(
            account,
            request!!,
            request!!.attachmentImageUriString != null,
            object : ResponseCallback<PaymentRequest> {
                override fun onSuccess(result: PaymentRequest) {
                    if (!isUiAvailable()) {
                        return
                    }
                    hideProgress()

                    request = result
                    bindRequest()

                    val detail = result.detail

                    if (context != null && detail != null && detail.completedCount == result.count) {
                        if (result.hasChequeDestination()) {
                            StatusDialog(requireContext(),
                                         PaymentStatus.REGISTER_CHEQUE,
                                         callBack = { popBackStack() })
                                .apply { setCancelable(false) }
                                .show()

                        } else {
                            showSuccessMessage(R.string.request_registered)
                        }
                    }
                    viewModel.dispatch(PaymentAction.Succeeded)
                }

                override fun onError(error: ApiError) {
                    hideProgress()
                    showError(error)
                    viewModel.dispatch(PaymentAction.Failed(error.errorMessage ?: ""))
                }
            },
            otp
        )
    }

    /**
     * Same completion rule and view-model notification as payInstantly. On failure the request is
     * also reloaded from the server, while the current copy is drawn again right away.
     */
    fun payRequest(otp: String? = null) {
        showProgress()

        service.pay(
            request!!,
            object : ResultCallback<PaymentRequest?> {
                override fun onSuccess(result: PaymentRequest?, code: Int) {
                    if (!isUiAvailable()) {
                        return
                    }
                    hideProgress()
                    if (result == null) {
                        return
                    }
                    request = result
                    bindRequest()

                    val detail = result.detail

                    if (context != null && detail != null && detail.completedCount == result.count) {
                        if (result.hasChequeDestination()) {
                            StatusDialog(requireContext(),
                                         PaymentStatus.REGISTER_CHEQUE,
                                         callBack = { popBackStack() })
                                .apply { setCancelable(false) }
                                .show()
                        } else {
                            showSuccessMessage(R.string.request_registered)
                        }
                    }
                    viewModel.dispatch(PaymentAction.Succeeded)
                }

                override fun onError(error: ApiError) {
                    if (!isUiAvailable()) {
                        return
                    }
                    loadRequest()
                    hideProgress()
                    bindRequest()
                    showError(error)
                    viewModel.dispatch(PaymentAction.Failed(error.errorMessage ?: ""))
                }
            },
            otp
        )
    }

    fun popBackStack() {
        findNavController().popBackStack()
    }

    /**
     * Titles the dialog with the status description and inserts that text into the
     * payment_status_desc string. The cancel button dismisses the dialog before running callBack.
     * The layout must contain all three views, because the !! lookups throw otherwise.
     */
    class StatusDialog(context: Context, status: PaymentStatus, callBack: () -> Unit) : AlertDialog(context) {
        init {
            val v = LayoutInflater.from(context).inflate(R.layout.dialog_payment_status, null, false)
            val currentStatus = context.getString(status.descId)
            v.findViewById<TextView>(R.id.txt_title)!!.text = currentStatus
            v.findViewById<TextView>(R.id.txt_description)!!.text =
                context.getString(R.string.payment_status_desc,
                                currentStatus)
            v.findViewById<View>(R.id.btn_cancel)!!.setOnClickListener {
                dismiss()
                callBack()
            }

            setView(v)
        }
    }

    /**
     * Argument keys read in onCreate and by the lazy account property.
     */
    companion object {
        const val EXTRA_ACCOUNT = "account"
        const val EXTRA_REMOVE_BACK_STACK = "removeBackStack"
        const val EXTRA_PAYMENT_REQUEST_ID = "paymentRequestID"
        const val EXTRA_PAYMENT_REQUEST = "paymentRequest"
    }
}
