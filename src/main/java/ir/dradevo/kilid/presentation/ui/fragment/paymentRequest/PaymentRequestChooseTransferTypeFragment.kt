/*
 * Lets the user pick a transfer type for a payment request, fill in a reason, description and pay
 * id for it, and send it to PaymentRequestViewModel. onViewCreated starts collecting the view
 * model's state and sends an Init action built from the fragment arguments. A LoadedState fills
 * the list and fields, and the adapter calls back into onTransferTypeSelected, which configures
 * the form for that type. The submit button validates the form, then either shows a confirmation
 * sheet or sends Submit directly. An accepted sheet comes back through the "ConfirmResult"
 * fragment result and sends Submit with agreement details, and a Navigate state opens the review
 * screen.
 */
package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import ir.dradevo.kilid.app.AbstractApplication
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.model.kept.AgreementDetail
import ir.dradevo.kilid.common.domain.model.ConfirmType
import ir.dradevo.kilid.common.domain.model.Confirmation
import ir.dradevo.kilid.common.domain.model.PayConfirmation
import ir.dradevo.kilid.common.domain.model.PaymentDestination
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.ReasonKeyValue
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.domain.model.TransferType
import ir.dradevo.kilid.common.domain.model.TransferTypeCode
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.model.Configs
import ir.dradevo.kilid.presentation.ui.bottomsheet.ConfirmationBottomSheet

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.ChoosePaymentTypeBinding
import unnamed.ColorIds
import unnamed.ConfigUseCase
import unnamed.DepositOwnerCallback
import ir.dradevo.kilid.R
import unnamed.InputFilters
import unnamed.LoadedState
import unnamed.MessageStrings
import unnamed.PaymentRequestViewModel
import unnamed.ReasonsUpdated
import unnamed.ReviewNavigation
import unnamed.SnackbarHelper
import unnamed.SpacingDecorationBuilder
import unnamed.StringResources
import unnamed.TransferTypeAdapter
import unnamed.UiState
import unnamed.ViewVisibility

/**
 * Implements TransferTypeAdapter.Callback so the list adapter created in bindState can report the
 * tapped transfer type back to this fragment.
 */
class PaymentRequestChooseTransferTypeFragment : BaseFragment(), TransferTypeAdapter.Callback {
    companion object

    private val viewModel: PaymentRequestViewModel by viewModel()
    /**
     * Resolved from Koin only on first use, which happens only in fetchConfigs when the
     * application has no cached confirmations.
     */
    private val configViewModel: ConfigUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ConfigUseCase>() }
    /**
     * Source of the two review directions chosen between in navigateToReview.
     */
    private val ratingCallbacks = NavigationDirections
    /**
     * Read from the arguments on first access; the same list is sent in Init and shown in the
     * adapter.
     */
    private val transferTypes by lazy {
        requireArguments().getParcelableArrayList<TransferType>("transferTypes") as List<TransferType>
    }
    private val destination by lazy {
        requireArguments().getSerializable("DestinationKey") as PaymentDestination
    }
    /**
     * Nullable; only its first entry is ever read, for the sheet's title and message and for the
     * agreement count and amount.
     */
    private val payConfirmations by lazy {
        requireArguments().getParcelableArrayList<PayConfirmation>("payConfirmations")
    }
    /**
     * Nullable; used for the reason sheet's items, for the preselected reason in bindState, and
     * reassigned to the sheet on ReasonsUpdated.
     */
    private val reasons by lazy {
        requireArguments().getParcelableArrayList<ReasonKeyValue>("reasons")
    }
    private var _binding: ChoosePaymentTypeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var listAdapter: TransferTypeAdapter
    private val reasonBtmSheet get() = binding.reasonSheet as BottomSheetItemSelectorLayout<ReasonKeyValue>
    /**
     * Set in bindState, changed by the reason sheet's listener and cleared by clearInputs; sent as
     * the reason in every Submit.
     */
    private var selectedReason: ReasonKeyValue? = null
    /**
     * Assigned only in bindTransferType; the isInitialized checks in onTransferTypeSelected and
     * isFormValid guard the paths that read it before any selection.
     */
    private lateinit var chosenTransferType: TransferType

    override fun getGuideName(): String = "request/transferTypeSelection.html"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ChoosePaymentTypeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // listAdapter outlives the view, and while it is set its data observer holds the list.
        binding.transferTypeList.adapter = null
        super.onDestroyView()
        // Cleared after super so the binding is still usable during the base class's teardown.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewState()

        viewLifecycleOwner.lifecycleScope.launch {
            // The destination is read from the arguments again here rather than through the lazy
            // destination property; both read the same key.
            viewModel.actions.send(
                PaymentRequestAction.Init(
                    paymentRequest = requireArguments().getSerializable("PaymentRequest") as PaymentRequest,
                    destination = requireArguments().getSerializable("DestinationKey") as PaymentDestination,
                    transferTypes = transferTypes,
                )
            )
        }

        // Submits with the agreement details once the user accepts the pay confirmation sheet
        setFragmentResultListener("ConfirmResult") { requestKey, bundle ->
            if (ConfirmationBottomSheet.isConfirmed(bundle)) {
                // Sent from the view lifecycle scope, so a result delivered after the view is gone
                // is not submitted.
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.actions.send(
                        PaymentRequestAction.Submit(
                            transferTypeCode = chosenTransferType.code,
                            description = binding.descriptionEdit.text.toString().trim(),
                            reason = selectedReason,
                            paymentId = if (AppConfig.instance.shouldUseDestinationPayId()) {
                                // The pay id comes from the destination when the app config says
                                // so, which is also when bindTransferType hides the pay id field.
                                destination.paymentId
                            } else {
                                binding.payIdEdit.text.toString()
                            },
                            agreementDetail = AgreementDetail(
                                true,
                                payConfirmations?.getOrNull(0)?.params?.count ?: "",
                                payConfirmations?.getOrNull(0)?.params?.amount ?: "",
                            ),
                        )
                    )
                }
            }
        }
        // The description field rejects emojis always, and rejects special characters unless the
        // app config allows them.
        val edit = binding.descriptionEdit
        edit.excludeEmojis = true
        edit.excludeSpecialChars = !AppConfig.instance.allowsSpecialChars()
    }

    private fun bindState(state: LoadedState) {
        // Picks the preselected reason: a single available reason wins outright; otherwise the
        // destination's request reason is used only if it is in the list. Example: reasons [A, B]
        // with request reason B gives B; with request reason C it gives null.
        selectedReason =
            if (reasons != null && reasons!!.size == 1) reasons!![0] else if (reasons != null && reasons!!.contains(
                    state.destination.requestReason
                )
            ) {
                state.destination.requestReason
            } else null
        val transferTypeGroup = binding.root
        setTitleText(transferTypeGroup, state.title)
        binding.goNextButton.setOnClickListener { onSubmitClicked(it) }
        val recyclerView = binding.transferTypeList
        // A new adapter is built from the state each time a LoadedState arrives.
        listAdapter = TransferTypeAdapter(this@PaymentRequestChooseTransferTypeFragment, state.adapterState)
        recyclerView.adapter = listAdapter
        // reverseLayout is true, so the horizontal list starts from the end side and runs
        // backward.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, true)
        recyclerView.addItemDecoration(SpacingDecorationBuilder(recyclerView.resources).spacing(R.dimen.default_margin).build())
        // The list shown comes from the arguments, not from the state.
        listAdapter.submitList(transferTypes)
        binding.payIdEdit.setText(state.destination.paymentId)
        binding.descriptionEdit.setText(state.destination.description)
    }

    private fun observeViewState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collect(ViewStateCollector(this@PaymentRequestChooseTransferTypeFragment, this))
        }
    }

    /**
     * Shows every configured confirmation of type PayaAndSatna, loading configs first when the
     * application holds none with confirmations. A successful load also copies reasons and the two
     * addresses into UserInfo; a null result does nothing and an error shows its message. Nothing
     * is submitted here directly.
     */
    private fun fetchConfigs() {
        val app = hostActivity.application as AbstractApplication
        if (app.configs?.confirmations == null) {
            configViewModel.load(object : DepositOwnerCallback<Configs?> {
                override fun onSuccess(configs: Configs?) {
                    if (configs != null) {
                        configs.confirmations?.forEach {
                            if (it.confirmType === ConfirmType.PayaAndSatna) {
                                showConfirmationSheet(it)
                            }
                        }

                        UserInfo.configReasons = configs.reasons
                        UserInfo.remoteActivationAddress = configs.remoteActivationAddress
                        UserInfo.customerRegistrationAddress = configs.customerRegistrationAddress
                    }
                }

                override fun onError(error: ResponseError?) {
                    showMessage(error?.message)
                }
            })
        } else {
            app.configs?.confirmations?.forEach {
                if (it.confirmType === ConfirmType.PayaAndSatna) {
                    showConfirmationSheet(it)
                }
            }
        }
    }

    /**
     * Chooses the new or old review destination by the app config flag and passes the request and
     * account from the navigation state.
     */
    private fun navigateToReview(request: ReviewNavigation) {
        val direction = if (AppConfig.instance.isNewReviewFlow()) {
            ratingCallbacks.actionToReviewNew(request.request, request.account, null)
        } else ratingCallbacks.actionToReview(request.request, request.account, null)

        findNavController().navigate(direction)
    }

    private fun showConfirmationSheet(confirmation: Confirmation) {
        val bottomSheet = ConfirmationBottomSheet.newInstance(confirmation.title, confirmation.text, false)
        bottomSheet.show(parentFragmentManager, "PRChooseToConfirmBottomSheet")
    }

    /**
     * When the first pay confirmation has both a title and a message, the sheet is shown and
     * submission waits for the "ConfirmResult" listener, which adds the agreement details.
     * Otherwise Submit is sent at once without an agreement detail.
     */
    private fun showConfirmationOrSubmit() {
        if (payConfirmations?.getOrNull(0)?.title != null && payConfirmations?.getOrNull(
                0
            )?.message != null
        ) {
            val bottomSheet = ConfirmationBottomSheet.newInstance(
                payConfirmations?.get(0)?.title,
                payConfirmations?.get(0)?.message,
                true
            )
            bottomSheet.show(parentFragmentManager, "PRChooseToConfirmBottomSheet")
        } else {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.actions.send(
                    PaymentRequestAction.Submit(
                        transferTypeCode = chosenTransferType.code,
                        description = binding.descriptionEdit.text.toString().trim(),
                        reason = selectedReason,
                        paymentId = if (AppConfig.instance.shouldUseDestinationPayId()) {
                            destination.paymentId
                        } else {
                            binding.payIdEdit.text.toString()
                        },
                    )
                )
            }
        }
    }

    /**
     * Runs on every transfer type bind. Opening the sheet sends a Confirm action to the view
     * model.
     */
    private fun setupReasonSelector() {
        reasonBtmSheet.setHint(StringResources.request_reason)
        reasonBtmSheet.setOnSheetOpened {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.actions.send(PaymentRequestAction.Confirm)
            }
        }
        reasonBtmSheet.enableSearch = false
        reasonBtmSheet.items = reasons

        // Optional reasons offer the default entry, required ones must not
        if (!chosenTransferType.reason.required) {
            if (reasonBtmSheet.items?.contains(viewModel.defaultReason()) == false) {
                (reasonBtmSheet.items as ArrayList<ReasonKeyValue>).add(0, viewModel.defaultReason())
            }
        } else if (reasonBtmSheet.items?.contains(viewModel.defaultReason()) == true)
            (reasonBtmSheet.items as ArrayList<ReasonKeyValue>).remove(viewModel.defaultReason())

        // Restores the reason picked in bindState or earlier, if any.
        selectedReason?.let { reasonBtmSheet.setSelectedItem(it) }
        reasonBtmSheet.setOnItemSelectedListener(this) {
            selectedReason = it
        }
    }

    /**
     * The first selection binds directly; tapping the already chosen type does nothing; a
     * different type clears the entered values before binding so old input is not carried over.
     */
    override fun onTransferTypeSelected(transferType: TransferType) {
        if (!::chosenTransferType.isInitialized) {
            bindTransferType(transferType)
        } else if (chosenTransferType != transferType) {
            clearInputs()
            bindTransferType(transferType)
        }
    }

    /**
     * Enables the inputs only for an available type and sizes them by the type's rules. Example: a
     * description with limit 50 shows the field and caps input at 50 characters; not required with
     * limit 0 hides it.
     */
    private fun bindTransferType(type: TransferType) {
        chosenTransferType = type
        setupReasonSelector()
        reasonBtmSheet.setEnabled(type.available)
        binding.descriptionLayout.isEnabled = type.available
        binding.payIdLayout.isEnabled = type.available

        val description = type.description

        if (!description.required && description.limit == 0) {
            ViewVisibility.gone(binding.descriptionLayout)
        } else {
            ViewVisibility.visible(binding.descriptionLayout)
            InputFilters.add(binding.descriptionEdit, InputFilter.LengthFilter(description.limit))
        }

        val payId = type.payId

        // The pay id field is also hidden when the pay id comes from the destination, matching the
        // value chosen at submit time.
        if (AppConfig.instance.shouldUseDestinationPayId() || (!payId.required && payId.limit == 0)) {
            ViewVisibility.gone(binding.payIdLayout)
        } else {
            ViewVisibility.visible(binding.payIdLayout)
            InputFilters.add(binding.payIdEdit, InputFilter.LengthFilter(payId.limit))
        }

        if (type.reason.show) ViewVisibility.visible(
            reasonBtmSheet
        )
        else ViewVisibility.gone(
            reasonBtmSheet
        )

        // The info text is shown only when it is non-null and non-empty.
        if (type.info != null && type.info!!.isNotEmpty()) {
            binding.transferTypeDesc.text = type.info
            ViewVisibility.visible(binding.transferTypeDesc)
        } else ViewVisibility.gone(binding.transferTypeDesc)
    }

    /**
     * A missing selection or a type error message returns false at once; the field checks after
     * that all run, so every field error is shown together instead of only the first.
     */
    private fun isFormValid(): Boolean {
        var valid = true
        if (!::chosenTransferType.isInitialized) {
            showMessage(
                getString(
                    MessageStrings.no_selection_template,
                    getString(StringResources.transfer_type)
                )
            )
            return false
        }
        if (chosenTransferType.errorMessage != null) {
            SnackbarHelper.showMessage(
                requireView(),
                ColorIds.white,
                ColorIds.error_message,
                0,
                chosenTransferType.errorMessage
            )
            return false
        }
        if (chosenTransferType.reason.required) {
            if (!reasonBtmSheet.hasSelection()) {
                val errorMessage = getString(
                    MessageStrings.no_selection_template,
                    getString(StringResources.request_reason)
                )
                reasonBtmSheet.setError(errorMessage)
                valid = false
            }
        }
        if (chosenTransferType.description.required && binding.descriptionEdit.text.toString()
                .isBlank()
        ) {
            val errorMessage = getString(
                MessageStrings.no_input_template,
                getString(MessageStrings.description)
            )
            binding.descriptionLayout.error = errorMessage
            valid = false
        }
        // Skipped when the pay id comes from the destination, since that field is hidden then.
        if (!AppConfig.instance.shouldUseDestinationPayId() && chosenTransferType.payId.required && binding.payIdEdit.text.toString()
                .isBlank()
        ) {
            val errorMessage = getString(
                MessageStrings.no_input_template,
                getString(StringResources.pay_id)
            )
            binding.payIdLayout.error = errorMessage
            valid = false
        }
        return valid
    }

    /**
     * Resets the reason and both text fields; visibility and length filters are left for the next
     * bindTransferType to set.
     */
    fun clearInputs() {
        binding.reasonSheet.clearSelection()
        selectedReason = null
        binding.descriptionEdit.setText("")
        binding.payIdEdit.setText("")
    }

    /**
     * Validation runs inside the view lifecycle scope. PAYA and SATNA go through fetchConfigs when
     * the config requires confirmation; every other case goes through showConfirmationOrSubmit.
     */
    private fun onSubmitClicked(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            if (isFormValid()) {
                if (chosenTransferType.code === TransferTypeCode.PAYA || chosenTransferType.code === TransferTypeCode.SATNA) {

                    if (AppConfig.instance.isConfirmationRequired()) fetchConfigs()
                    else showConfirmationOrSubmit()

                } else {
                    showConfirmationOrSubmit()
                }
            }
        }
    }

    /**
     * Maps each UiState from the view model onto a UI call; ReasonsUpdated puts the argument
     * reasons back on the sheet, and unlisted states are ignored.
     */
    private inner class ViewStateCollector(
        private val fragment: PaymentRequestChooseTransferTypeFragment,
        private val scope: CoroutineScope,
    ) : FlowCollector<UiState> {

        override suspend fun emit(value: UiState) {
            when (value) {
                is UiState.Loading -> showWaitDialog()
                is LoadedState -> bindState(value)
                is ReasonsUpdated -> reasonBtmSheet.items = reasons
                is UiState.Navigate -> navigateToReview(value.review)
                is UiState.HideLoading -> hideWaitDialog()
                is UiState.Error -> showMessage(value.message)
                else -> {}
            }
        }
    }
}
