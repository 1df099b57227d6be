/*
 * Collects the fields for issuing a cheque: amount, description, expiry date, cheque type,
 * series/serial, an optional reason and a list of receivers. The receiver list lives in an
 * activity-scoped view model that this screen shares with the receiver screen. onCreate copies the
 * navigation arguments into fields, and onViewCreated builds the UI, wires the listeners and loads
 * the reasons unless they are already cached. Every input change runs updateSubmitEnabled. On
 * submit, submitDestination checks the series/serial pair and builds a ChequeDestination; when
 * chequer is set, registerCheque sends the cheque itself, and otherwise the app navigates to the
 * payment request screen for the account found by depositNumber.
 */
package ir.dradevo.kilid.pichak.registercheque.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChequeDestination
import ir.dradevo.kilid.common.domain.model.ChequeDestination.ChequeType
import ir.dradevo.kilid.common.domain.model.ChequeReasonResponse
import ir.dradevo.kilid.common.domain.model.ChequeReceiverMultiStackHolder
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.Status
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.databinding.FragmentPichakRegisterBinding
import ir.dradevo.kilid.model.DestinationIssueCheque
import ir.dradevo.kilid.model.PichakIssueChequeBody
import ir.dradevo.kilid.model.PichakIssueChequeResponse
import ir.dradevo.kilid.presentation.ui.fragment.MainFragmentDirections
import java.math.BigDecimal
import java.util.UUID
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LifecycleOwner
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.AccountStore
import unnamed.AmountField
import unnamed.AmountInputContainer
import unnamed.AppTheme
import unnamed.ChequeRepository
import unnamed.ConfirmDialog
import unnamed.DepositOwnerCallback
import unnamed.MessageDialog
import unnamed.MessageDialogData
import unnamed.LayoutResources
import unnamed.ChequeReceiverViewModel
import unnamed.PichakRegisterFragmentArgs
import unnamed.PichakStringResources
import unnamed.ReceiverAdapter
import unnamed.ReceiverStringResources
import unnamed.StringResources
import unnamed.SuccessDialog
import unnamed.SuccessDialogModel
import unnamed.UiResourceIds
import unnamed.hide
import unnamed.show
import unnamed.showDialog
import unnamed.toLongOrNullOrDefault
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * The plain var fields live on the fragment instance, not on the view. When the view is rebuilt
 * after returning from the receiver screen, onViewCreated re-applies the cached selectedReason and
 * pendingReasons to it.
 */
class PichakRegisterFragment : BaseFragment() {

    override fun getGuideName() = "pichak/issue.html"

    /**
     * Binds to the root inflated in onCreateView, so it is only usable while the fragment's view
     * exists.
     */
    private val binding by viewBinding(FragmentPichakRegisterBinding::bind)

    /**
     * Scoped to the activity, so the receivers list survives navigation to the receiver screen and
     * back; this fragment reads and edits viewModel.receivers directly.
     */
    private val viewModel by activityViewModel<ChequeReceiverViewModel>()


    /**
     * readArguments fills these from the navigation arguments, with nulls turned into empty
     * strings. sayyadId may be replaced later by the typed text in submitDestination.
     */
    var depositNumber = ""
    var sayyadId = ""
    var chequeSerial = ""
    var chequeSeries = ""
    var cifType = ""

    /**
     * The first two flags come from the arguments. reasonRequired is toggled only by
     * validateAmountLimit and controls both submit enablement and whether a reason is sent.
     */
    var shahabCodeRequired = false
    var seriesAndSerialRequired = false
    var reasonRequired = false

    /**
     * Set from the reasons response. It is passed, together with the isVtm check, to the receiver
     * screen as support_new_pichak.
     */
    var supportNewPichak = false
    var chequer = false

    /**
     * Stays null until a radio button is checked. setupListeners checks the normal type by
     * default, so the later !! uses find a value once the view is built.
     */
    var chequeType: ChequeType? = null
    /**
     * Stays -1 until fetchReasons succeeds. With -1 any positive amount is above the threshold, so
     * an amount of 1000 makes the reason selector required.
     */
    var minAmountLegal: Long = -1
    var minAmountPersonal: Long = -1

    /**
     * Parsed at submit time from the "series/serial" text field. These are separate from
     * chequeSeries and chequeSerial, which only prefill that field.
     */
    var series = ""
    var serial = ""

    /**
     * Cached so that a rebuilt view can restore the reason list and the chosen reason without
     * calling the service again.
     */
    var selectedReason: ReasonKeyValue? = null
    var pendingReasons: ArrayList<ReasonKeyValue>? = null


    /**
     * Placeholder only: onCreate replaces it with the user's configured limit or the default.
     */
    var maxReceivers = 5

    /**
     * Assigned in onViewCreated. registerCheque and submitDestination read the selected reason
     * through it.
     */
    lateinit var reasonBottomSheet: BottomSheetItemSelectorLayout<ReasonKeyValue>

    /**
     * Holds the amount exactly as the field shows it, grouping commas included. Every parse strips
     * the commas first.
     */
    private var amountState = mutableStateOf("")
    private val amountErrorState = mutableStateOf(false)

    private val accountRepository: AccountStore by inject()
    private val chequeRepository: ChequeRepository by inject()

    private val argsViewModel by navArgs<PichakRegisterFragmentArgs>()

    private val mainDirections = MainFragmentDirections

    /**
     * The first callback asks for confirmation before removing a receiver. The second opens the
     * receiver screen for editing, passing the item and its position as a string. Created lazily,
     * and the binding is read only when a click happens.
     */
    private val receiverAdapter by lazy {
        ReceiverAdapter(
            { item: ChequeReceiverMultiStackHolder, position: Int ->
                ConfirmDialog(
                    titleRes = ReceiverStringResources.delete_receiver,
                    messageRes = StringResources.are_you_sure_for_this,
                    onConfirm = { removeReceiver(position, item) },
                    onCancel = {}
                ).showDialog(parentFragmentManager, "DELETE_CHEQUE_RECEIVER")
            },
            { item: ChequeReceiverMultiStackHolder, position: Int ->
                findNavController().navigate(
                    UiResourceIds.action_pichakRegisterFragment_to_chequeReceiverFragment,
                    bundleOf(
                        "support_new_pichak" to (supportNewPichak || AppConfig.isVtm()),
                        "shahab_code_required" to shahabCodeRequired,
                        "sayyad_id" to binding.etSayyadId.text.toString(),
                        "cheque_receiver" to item,
                        "position_item" to position.toString()
                    )
                )
            }
        )
    }

    /**
     * Runs once per fragment instance, so the clearListInViewModel argument empties the shared
     * list at creation but not when the view is rebuilt after coming back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        maxReceivers = UserInfo.getMaxChequeReceivers()
        // -1 means no limit was provided, so the default limit applies
        if (maxReceivers == -1) {
            maxReceivers = 5
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view binding delegate binds to this inflated root.
        return inflater.inflate(LayoutResources.fragment_pichak_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleText(view, getString(PichakStringResources.pichak_cheque_register))
        // Amount entry is a Compose field. Each change first re-evaluates the reason threshold,
        // because updateSubmitEnabled reads the reasonRequired value that validateAmountLimit
        // sets.
        binding.composeAmount.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.Default)
            setContent {
                AppTheme {
                    Surface(modifier = Modifier.fillMaxSize()) {
                        AmountInputContainer(Color.White) {
                            AmountField(
                                getString(StringResources.amount),
                                amountState,
                                amountErrorState,
                                onAmountChanged = { amount ->
                                    validateAmountLimit(amount)
                                    updateSubmitEnabled()
                                }
                            )
                            amountState.value
                        }
                    }
                }
            }
        }

        binding.dateExpire.setFragmentManager(parentFragmentManager)
        binding.dateExpire.setDateDialogTitleRes(StringResources.cheque_expire_date)
        // A prefilled sayyadId is shown as given. Otherwise the field is enabled for typing, and
        // submitDestination reads the text back only when the field is enabled.
        if (!sayyadId.isNullOrBlank()) {
            binding.etSayyadId.setText(sayyadId)
        } else {
            binding.etSayyadId.isEnabled = true
        }
        // Builds the single "series/serial" text: chequeSeries "12" and chequeSerial "345" become
        // "12/345", which submitDestination splits again on "/".
        if (!chequeSeries.isNullOrBlank()) {
            binding.etSeriesSerial.setText("$chequeSeries/$chequeSerial")
        } else {
            binding.etSeriesSerial.isEnabled = true
        }

        // The label reflects the two submit paths: chequer registers the cheque from here, while
        // the other path continues to a payment request.
        if (chequer) {
            binding.btnSubmit.text = resources.getString(StringResources.register)
        } else {
            binding.btnSubmit.text = resources.getString(StringResources.proceed)
        }
        // Under isVtm the alternate section is shown and the regular section and footer are
        // hidden.
        if (AppConfig.isVtm()) {
            binding.vtmSection.visibility = View.VISIBLE
            binding.regularSection.visibility = View.GONE
            binding.regularFooter.visibility = View.GONE
        }

        // Listeners are attached before the reasons are bound. The default radio check inside
        // setupListeners already triggers a first enablement pass.
        setupListeners()

        // A cached reason list from an earlier load is re-bound directly instead of being fetched
        // again.
        if (pendingReasons != null) {
            bindReasonItems(pendingReasons!!)
        } else {
            fetchReasons()
        }


        // An unchecked cast that lets the typed selected item be read later as ReasonKeyValue.
        reasonBottomSheet =
            binding.reasonBottomSheet as BottomSheetItemSelectorLayout<ReasonKeyValue>
        // Restores the reason chosen before the view was rebuilt.
        selectedReason?.let {
            binding.reasonBottomSheet.setSelectedItem(it)
        }

        // Dismissing an error dialog from the view model leaves the screen: under isVtm by
        // navigateUp, otherwise by popping back to pichakRegisterInquiryFragment inclusive.
        handleUnsuccessfulViewStates(
            viewLifecycleOwner,
            onCancel = {
                val navController = findNavController()
                if (AppConfig.isVtm()) {
                    navController.navigateUp()
                } else {
                    navController.popBackStack(UiResourceIds.pichakRegisterInquiryFragment, true)
                }
            })
        binding.rvReceivers.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = receiverAdapter
        }

        // Brings the list, counter and add button in line with receivers that the receiver screen
        // may have added or edited while this view was gone.
        refreshReceiverList()
        refreshReceiverLimit()
        binding.btnAddReceiver.setOnClickListener { navigateToReceiverPicker() }
        binding.btnSubmit.setOnClickListener {
            submitDestination()
        }
    }


    /**
     * Submit requires all of the following: an amount, at least one receiver, a non-blank
     * description, series/serial text when required, an expiry date formatted to exactly eight
     * characters, a chosen type, and a reason whenever reasonRequired is set.
     */
    private fun updateSubmitEnabled() {
        val submitButton = binding.btnSubmit
        submitButton.isEnabled = amountState.value.isNotEmpty() &&
                (viewModel.receivers.size != 0) &&
                binding.etDescription.text.toString().trim().isNotEmpty() &&
                !(seriesAndSerialRequired && binding.etSeriesSerial.text.isNullOrEmpty()) &&
                binding.dateExpire.getFormattedText().length == 8 &&
                chequeType != null &&
                (!reasonRequired || binding.reasonBottomSheet.getSelectedItem() != null)
    }

    /**
     * A blank amount leaves reasonRequired unchanged. Commas are stripped before toLong, so the
     * field must supply digits with comma grouping only; "1,500,000" is parsed as 1500000.
     */
    private fun validateAmountLimit(amount: String) {
        if (!amount.isBlank()) {
            val amountEnt = amount.replace(",", "").toLong()


            // When cifType is "02" the minAmountLegal threshold applies, otherwise
            // minAmountPersonal. The comparison is strict, so an amount equal to the threshold
            // does not require a reason.
            val showReason = if (cifType == "02") {
                amountEnt > minAmountLegal
            } else {
                amountEnt > minAmountPersonal
            }

            if (showReason) {
                binding.reasonBottomSheet.show()
                reasonRequired = true
            } else {
                binding.reasonBottomSheet.hide()
                reasonRequired = false
            }
        }
    }

    /**
     * Shows the wait dialog and requests the reason list, passing "pichak" to the repository. A
     * null success payload hides the dialog but leaves both thresholds at -1.
     */
    private fun fetchReasons() {
        showWaitDialog()
        chequeRepository.getChequeReasons(object : DepositOwnerCallback<ChequeReasonResponse> {


            override fun onSuccess(data: ChequeReasonResponse?) {
                hideWaitDialog()
                data?.run {
                    // Either the service flag or the isVtm check turns support on; the service
                    // cannot turn it off under isVtm.
                    supportNewPichak = enable || AppConfig.isVtm()
                    this@PichakRegisterFragment.minAmountLegal = data.minAmountLegal
                    this@PichakRegisterFragment.minAmountPersonal = data.minAmountPersonal
                    pendingReasons = data.reasons
                    bindReasonItems(data.reasons)
                }
            }

            override fun onError(error: ResponseError?) {
                onServiceError(error)
            }
        }, "pichak")
    }

    /**
     * The selection listener stores the chosen reason and re-checks submit enablement. Search is
     * turned off and a hint is set for the list.
     */
    private fun bindReasonItems(items: ArrayList<ReasonKeyValue>) {
        binding.reasonBottomSheet.setOnItemSelectedListener(this@PichakRegisterFragment) {
            selectedReason = it as ReasonKeyValue
            updateSubmitEnabled()
        }
        binding.reasonBottomSheet.apply {
            this.items = items
            enableSearch = false
            setHint(StringResources.request_reason, true)
        }
    }

    /**
     * Each call uses a new random UUID as requestId, so a repeated submit is a separate request.
     * Newlines in the description become spaces, and the amount is parsed through BigDecimal after
     * removing commas.
     */
    private fun registerCheque() {
        showWaitDialog()
        val serviceBody = PichakIssueChequeBody(
            requestId = UUID.randomUUID().toString(),
            data = DestinationIssueCheque(
                sayyadId = sayyadId,
                description = binding.etDescription.text.toString().trim().replace(
                    "\n",
                    " "
                ),
                receivers = viewModel.receivers,
                receiversCount = binding.etReceiversCount.text.toString(),
                amount = BigDecimal(amountState.value.replace(",", "")).toString(),
                expiryDate = binding.dateExpire.getFormattedText(),
                type = chequeType!!.getTypeCode().toString(),
                requestReason = if (reasonRequired) {
                    // The reason key is sent only while the amount exceeds the threshold;
                    // otherwise null is sent.
                    reasonBottomSheet.getSelectedItem()?.key
                } else {
                    null
                },
                serial = serial.toLongOrNullOrDefault(),
                series = series.toLongOrNullOrDefault(),

                )
        )

        // Sends the body with the user's national id and depositNumber. The isAdded check matters
        // because the callback can arrive after the fragment is detached, and
        // parentFragmentManager would then throw.
        chequeRepository.issueCheque(object : DepositOwnerCallback<PichakIssueChequeResponse> {
            override fun onSuccess(data: PichakIssueChequeResponse?) {
                hideWaitDialog()
                if (!isAdded) {
                    return
                }
                SuccessDialog(SuccessDialogModel(
                    messageRes = StringResources.register_cheque_success_message,
                    confirmListener = {
                        if (AppConfig.isVtm()) {
                            // Confirming the success dialog opens the inquiry screen under isVtm;
                            // otherwise it navigates up.
                            findNavController().navigate(PichakRegisterRoutes.companion.openPichakRegisterInquiry())
                        } else {
                            popBackStackSafely()
                        }
                    }
                )).showDialog(parentFragmentManager)

            }

            // Uses the server message when there is one and falls back to the generic server error
            // string. The dialog is shown only while the fragment is attached.
            override fun onError(error: ResponseError?) {
                hideWaitDialog()
                val message =
                    error?.message ?: resources.getString(StringResources.retrofit_server_err)
                if (isAdded) {
                    MessageDialog(MessageDialogData(getString(PichakStringResources.pichak_cheque_register), message)).showDialog(parentFragmentManager)
                }
            }
        }, UserInfo.getNid(), depositNumber, serviceBody)
    }

    /**
     * Each watcher and the radio group recompute submit enablement. The date watcher matters
     * because the button stays off until the formatted date reaches eight characters.
     */
    private fun setupListeners() {
        binding.dateExpire.dateEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null && editable.toString() != null) {
                    // Recomputed on every change; submit needs the full 8 characters.
                    updateSubmitEnabled()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        // Maps each radio id to a ChequeType. An unlisted id leaves chequeType unchanged, but
        // enablement is still recomputed.
        binding.rgChequeType.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                UiResourceIds.radio_cheque_type_normal -> chequeType = ChequeType.TYPE_NORMAL
                UiResourceIds.radio_cheque_type_interbank -> chequeType = ChequeType.TYPE_INTERBANK
                UiResourceIds.radio_cheque_type_with_password -> chequeType =
                    ChequeType.TYPE_WITH_PASSWORD
                UiResourceIds.radio_cheque_type_case -> chequeType = ChequeType.TYPE_WITH_IN_CASE
            }
            updateSubmitEnabled()
        }

        // The listener is already attached, so this default check sets chequeType to normal right
        // away.
        binding.rgChequeType.check(UiResourceIds.radio_cheque_type_normal)
        // The description field filters emoji input.
        binding.etDescription.excludeEmojis = true
        binding.etDescription.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Series/serial edits affect enablement only when seriesAndSerialRequired is set, but the
        // check runs on every edit.
        binding.etSeriesSerial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.etSeriesSerial.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateSubmitEnabled()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })

    }


    /**
     * Pushes the shared list to the adapter and shows a counter such as "2" of "5". An empty list
     * hides both the container and the RecyclerView.
     */
    fun refreshReceiverList() {
        receiverAdapter.submitItems(viewModel.receivers)
        if (viewModel.receivers.size != 0) {
            val note = getString(
                StringResources.receiver_item_counter,
                viewModel.receivers.size.toString(), maxReceivers.toString()
            )
            binding.tvReceiverCounter.text = note
            binding.layoutReceivers.setVisibility(View.VISIBLE)
        } else {
            binding.layoutReceivers.setVisibility(View.GONE)
            binding.rvReceivers.visibility = View.GONE
        }
    }


    /**
     * Opens the receiver screen for a new receiver. It sends the same keys as the edit callback in
     * receiverAdapter but without cheque_receiver and position_item.
     */
    fun navigateToReceiverPicker() {
        val bundle = bundleOf(
            "support_new_pichak" to (supportNewPichak || AppConfig.isVtm()),
            "shahab_code_required" to shahabCodeRequired,
            "sayyad_id" to binding.etSayyadId.text.toString()
        )


        findNavController().navigate(
            UiResourceIds.action_pichakRegisterFragment_to_chequeReceiverFragment, bundle
        )
    }


    /**
     * With 5 receivers and a limit of 5, the add button is disabled. Submit enablement is
     * re-checked as well, since the receiver count is one of its conditions.
     */
    fun refreshReceiverLimit() {
        binding.btnAddReceiver.isEnabled = viewModel.receivers.size < maxReceivers
        updateSubmitEnabled()
    }

    /**
     * Nullable string arguments become empty strings, so blank checks in onViewCreated decide
     * between prefilling a field and enabling it.
     */
    fun readArguments() {
        val args = argsViewModel.args

        depositNumber = args.accountNumber.orEmpty()
        sayyadId = args.sayyadCode.orEmpty()
        chequeSeries = args.chequeSeries.orEmpty()
        chequeSerial = args.chequeSerial.orEmpty()
        cifType = args.cifType.orEmpty()
        chequer = args.isInnoEnSazanChequer
        shahabCodeRequired = args.canChequeShahabCodeChanged
        seriesAndSerialRequired = args.canChequeSeriesAndSerialChanged

        val shouldClear = args.clearListInViewModel
        // The shared list is activity-scoped, so without this clear, receivers from an earlier
        // cheque would reappear.
        if (shouldClear) {
            viewModel.receivers.clear()
        }
    }

    /**
     * Splits the text on "/". "12/345" gives series "12" and serial "345". "12" alone has no
     * second part, so the indexing throws and both values reset to empty. "12/" gives a blank
     * serial.
     */
    fun submitDestination() {
        if (binding.etSayyadId.isEnabled) {
            sayyadId = binding.etSayyadId.text.toString()
        }
        val serSplit =
            binding.etSeriesSerial.text.toString().split("/")
        series = serSplit[0]
        try {
            serial = serSplit[1]
        } catch (e: Exception) {
            serial = ""
            series = ""
        }
        // When the pair is required, both parts must be non-blank; for example, "12" alone fails
        // here after the reset.
        if (seriesAndSerialRequired && (serial.isBlank() || series.isBlank())) {
            showErrorEvent(StringResources.invalid_cheque_series_serial)
            return
        }
        // When not required, series and serial must be given together or not at all
        if (!seriesAndSerialRequired &&
            (serial.isBlank() && !series.isBlank() || !serial.isBlank() && series.isBlank())
        ) {
            showErrorEvent(StringResources.invalid_cheque_series_serial)
            return
        }

        // Receiver names joined with " - " become the receiver name, and the receivers' national
        // ids joined the same way become the account number of the destination.
        val destination: PaymentDestination = ChequeDestination(
            sayyadId = sayyadId,
            receivers = viewModel.receivers,
            chequeType = chequeType!!.getTypeCode(),
            chequeTypeName = getString(chequeType!!.getTypeNameId()),
            chequeExpiryDate = binding.dateExpire.getFormattedText(),
            serial = serial,
            series = series,
            receiverCount = binding.etReceiversCount.text.toString()

        )
        destination.setDescription(
            binding.etDescription.text.toString().trim().replace(
                "\n",
                " "
            )
        )
        destination.setAmount(BigDecimal(amountState.value.replace(",", "")))
        destination.setReceiverName(viewModel.receivers.map { it.getName() }.joinToString(" - "))
        destination.setTransferTypeCode(TransferTypeCode.CHEQUE)
        destination.setAccountNo(viewModel.receivers.map { it.getNid() }.joinToString(" - "))

        if (reasonRequired) {
            // The !! depends on updateSubmitEnabled keeping submit disabled while a required
            // reason is unselected.
            destination.requestReason = reasonBottomSheet.getSelectedItem()!!
        }
        // The request carries one destination, is marked NOT_SAVED and uses depositNumber as its
        // source. The amount is left null here because it is set on the destination.
        val request = PaymentRequest()
        request.setDestinations(listOf(destination))
        request.setStatus(Status.NOT_SAVED)
        request.setSource(depositNumber)
        request.setAmount(null)
        if (!chequer) {
            showWaitDialog()
            popBackStackSafely()
        }
        // The chequer path registers the cheque directly. The other path continues only if the
        // account store knows depositNumber; otherwise no navigation happens.
        if (chequer) {
            registerCheque()
        } else {
            val account = accountRepository.findByDepositNumber(depositNumber)
            if (account != null) {
                val mainNavHostRoute = mainDirections.toPaymentRequest(
                    request,
                    account,
                    null,
                    false
                )
                findNavController().navigate(mainNavHostRoute)
            }
        }
    }


    /**
     * Removal uses element equality on the shared list rather than the index. The UI then
     * refreshes, and refreshReceiverLimit re-enables the add button below the limit.
     */
    fun removeReceiver(
        index: Int,
        receiver: ChequeReceiverMultiStackHolder
    ) {
        viewModel.receivers.remove(element = receiver)

        receiverAdapter.submitItems(viewModel.receivers)
        if (viewModel.receivers.size != 0) {
            val note = getString(
                StringResources.receiver_item_counter,
                viewModel.receivers.size.toString(), maxReceivers.toString()
            )
            binding.tvReceiverCounter.text = note
            binding.layoutReceivers.setVisibility(View.VISIBLE)
        } else {
            updateSubmitEnabled()
            binding.layoutReceivers.setVisibility(View.GONE)
            binding.rvReceivers.visibility = View.GONE
        }
        refreshReceiverLimit()
    }


    /**
     * Returns whether navigateUp actually moved back.
     */
    private fun popBackStackSafely(): Boolean {
        return findNavController().navigateUp()
    }

    /** An error state of the shared view model is shown; its dismissal runs onCancel. */
    private fun handleUnsuccessfulViewStates(owner: LifecycleOwner, onCancel: () -> Unit) =
        viewModel.observe(owner, { state ->
            val message = (state as? ViewState.Error)?.message ?: (state as? ViewState.Failure)?.message
            // Only Error and Failure states carry a message; any other state shows nothing.
            if (message != null) {
                MessageDialog(MessageDialogData(getString(PichakStringResources.pichak_cheque_register), message) { onCancel() })
                    .showDialog(parentFragmentManager)
            }
        })

    companion object
}
