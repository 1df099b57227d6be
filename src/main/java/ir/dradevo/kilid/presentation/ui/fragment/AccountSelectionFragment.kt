package ir.dradevo.kilid.presentation.ui.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.app.AppConfig
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.common.domain.model.AccountPresentation
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.common.view.customview.BottomSheetItemSelectorLayout
import ir.dradevo.kilid.model.kept.DepositedCheques
import org.koin.android.ext.android.inject
import retrofit2.Call
import unnamed.AccountStore
import unnamed.AccountSelectionBinding
import unnamed.AccountSelectionFragmentArgs
import unnamed.ChequeService
import unnamed.ColorIds
import unnamed.DepositOwnerCallback
import unnamed.SnackbarHelper
import unnamed.StringIds
import unnamed.UiResourceIds
import unnamed.hide
import unnamed.show

/**
 * A fragment that provides the UI for selecting an account and inputting date range for various cheque-related transactions.
 */
class AccountSelectionFragment : BaseFragment(), DepositOwnerCallback<Any?> {
    // Service instance for checking and fetching cheque-related information for the selected account.
    private val chequeService: ChequeService by inject()
    // Service instance for finding and retrieving account information to show in selection list.
    private val accountFinder: AccountStore by inject()
    // A pending API call related to retrieving cheque information.
    private var pendingCall: Call<*>? = null

    // For storing the id of transaction
    private lateinit var flowId: String
    private lateinit var accountPresentation: AccountPresentation
    private var nonLoanAccounts: MutableList<AccountPresentation> = mutableListOf()
    private val currentAccounts: MutableList<AccountPresentation> = mutableListOf()
    // Unchecked cast. The selector's items must really be AccountPresentation for
    // onAccountSelected to receive the right type. Read through the binding, so that no view is
    // kept after onDestroyView.
    val typeSelector get() = requireBinding.accountSelector as BottomSheetItemSelectorLayout<AccountPresentation>
    private var accountSelected: Boolean = false
    private var fromDateSelected = false
    private var toDateSelected = false
    /**
     * Stays 0 when no arguments were supplied.
     */
    private var titleRes: Int = 0

    // View binding for managing view interactions.
    private var _binding: AccountSelectionBinding? = null

    /**
     * Valid only after onCreateView has set the binding.
     */
    private val requireBinding get() = _binding!!
    private val navArgs by navArgs<AccountSelectionFragmentArgs>()
    private val actionFactory: ChequeActionFactory.Companion = ChequeActionFactory


    // Account passed in navArgs, if any
    private var account: Account? = null

    /**
     * Called when the fragment is being created. Retrieves any arguments passed to the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            flowId = navArgs.flowId
            titleRes = navArgs.titleRes
            account = navArgs.account
        }
    }

    /**
     * Inflates the layout for the fragment's view and returns the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AccountSelectionBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Called when the fragment is being destroyed. Cancels any pending API calls.
     */
    override fun onDestroy() {
        // Only a call that has already been executed is cancelled. This runs in onDestroy, so a
        // call still in flight after the view is gone is caught by the isViewReady checks in the
        // callbacks.
        pendingCall?.takeIf { it.isExecuted }?.cancel()
        super.onDestroy()
    }

    /**
     * Releases the binding when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Called after the view has been created. Sets up UI elements and performs necessary initializations.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(view, titleRes)

        // Must run before the flow checks and setupForType, which both read the account lists.
        loadAccounts()

        // flowId is assigned only when arguments exist, so reaching this without navigation
        // arguments throws for an uninitialised lateinit.
        when (flowId) {
            "CHEQUE_TRANSFERRED" -> if (!validateHasAccounts()) findNavController().popBackStack()
            "CHEQUE_STATUS", "CHEQUE_REMINDER" -> {
                if (!validateHasCurrentAccounts()) findNavController().popBackStack()
            }
        }

        typeSelector.setOnItemSelectedListener(this) { onAccountSelected(it) }
        typeSelector.setHint(StringIds.select_account_hint, false)
        typeSelector.enableSearch = false

        // Must follow the typeSelector assignment, since setupForType fills and locks it.
        setupForType(flowId)

        requireBinding.submitButton.setOnClickListener {
            clearErrors()
            // All three flags must hold. Outside the online transferred flow the date flags are
            // already true from setupForType.
            if (accountSelected && fromDateSelected && toDateSelected){
                when(flowId) {
                    "CHEQUE_TRANSFERRED" -> submitRequest()
                    "CHEQUE_INQUIRY" -> Toast.makeText(context, "Go to CHEQUE_INQUIRY fragment.", Toast.LENGTH_SHORT).show()
                    "CHEQUE_REMINDER" -> {
                        // Reminder and status use the same action and the same keys, differing
                        // only in ID_TAG.
                        val bundle = bundleOf(
                            "ACCOUNT_TAG" to accountPresentation.mapToEntityModel(),
                            "ID_TAG" to "CHEQUE_REMINDER",
                            "TITLE_TAG" to titleRes
                        )
                        findNavController().navigate(UiResourceIds.action_accountSelectionFragment_to_chequeInquiryFragment, bundle)
                    }
                    "CHEQUE_STATUS" -> {
                        val bundle = bundleOf(
                            "ACCOUNT_TAG" to accountPresentation.mapToEntityModel(),
                            "ID_TAG" to "CHEQUE_STATUS",
                            "TITLE_TAG" to titleRes
                        )
                        findNavController().navigate(UiResourceIds.action_accountSelectionFragment_to_chequeInquiryFragment, bundle)
                    }
                }
            } else {
                if (!accountSelected) {
                    // The layout is disabled after a selection in onAccountSelected. It is
                    // re-enabled here so the error can be shown on it.
                    requireBinding.accountSelector.bottomSheetInputLayout.isEnabled = true
                    requireBinding.accountSelector.bottomSheetInputLayout.setErrorTextColor(ColorStateList.valueOf(resources.getColor(
                        ColorIds.error_message)))
                    requireBinding.accountSelector.bottomSheetInputLayout.setBoxStrokeErrorColor(ColorStateList.valueOf(resources.getColor(ColorIds.error_message)))
                    requireBinding.accountSelector.bottomSheetInputLayout.error = "حساب را انتخاب کنید"
                }
                if (!fromDateSelected) {
                    requireBinding.fromDate.setErrorTextColor(ColorStateList.valueOf(resources.getColor(ColorIds.error_message)))
                    requireBinding.fromDate.setBoxStrokeErrorColor(ColorStateList.valueOf(resources.getColor(ColorIds.error_message)))
                    requireBinding.fromDate.error = "تاریخ را انتخاب کنید"
                }
                if (!toDateSelected) {
                    requireBinding.toDate.setErrorTextColor(ColorStateList.valueOf(resources.getColor(ColorIds.error_message)))
                    requireBinding.toDate.setBoxStrokeErrorColor(ColorStateList.valueOf(resources.getColor(ColorIds.error_message)))
                    requireBinding.toDate.error = "تاریخ را انتخاب کنید"
                }
            }
        }
        // Runs after setupForType so that a preset account with hidden dates enables the button at
        // once.
        updateSubmitState()
    }

    // Update the state of submit button
    private fun updateSubmitState() {
        // This only ever enables the button and never disables it again. The else branch picks up
        // a selection the selector already holds.
        if (accountSelected && fromDateSelected && toDateSelected) {
            requireBinding.submitButton.isEnabled = true
        } else if (typeSelector.hasSelection()) {
            accountSelected = true
        }
    }

    // Load the list of account to show as options
    private fun loadAccounts() {
        // The fragment instance outlives its view, so this guard keeps the lists from being filled
        // twice when the view is recreated.
        if (nonLoanAccounts.isEmpty()) {
            accountFinder.accounts().forEach { account ->
                if (account.type != Account.AccountType.TYPE_LOAN) {
                    nonLoanAccounts.add(account.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_ALIAS_NAME))
                }
                // A current account is never a loan, so it is also added to nonLoanAccounts. The
                // two lists hold separately mapped objects.
                if (account.type == Account.AccountType.TYPE_CURRENT) {
                    currentAccounts.add(account.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_ALIAS_NAME))
                }
            }
        }
    }

    // Update state of view for specific transaction
    private fun setupForType(type: String){
        // An account passed in the arguments becomes the only item, preselected at index 0 and
        // locked, so the user cannot change it.
        account?.let {
            accountPresentation = it.mapToPresentationModel(AccountPresentation.TypeShow.ACCOUNT_ALIAS_NAME)
            val selectionItem = listOf(accountPresentation)
            typeSelector.items = selectionItem
            typeSelector.setSelectedItemIndex(0)
            typeSelector.setEnabled(false)
            requireBinding.accountSelector.bottomSheetInputLayout.setStartIconDrawable(null)
            requireBinding.accountTitle.text = getString(StringIds.depositNumber)
            accountSelected = true
        } ?: run {
            // Transferred cheques accept any non-loan account. The other flows accept only current
            // accounts.
            typeSelector.items = (
                if (type == "CHEQUE_TRANSFERRED") nonLoanAccounts else currentAccounts
            )
            typeSelector.setEnabled(true)
        }
        // Date pickers appear only for transferred cheques with online cheques enabled. Otherwise
        // both date flags are forced true, so only the account gates submission.
        if (type == "CHEQUE_TRANSFERRED" && AppConfig.getInstance().isOnlineChequeEnabled) {
            requireBinding.fromDate.callBack = ::onFromDateChanged
            requireBinding.fromDate.show()
            requireBinding.fromDate.setFragmentManager(parentFragmentManager)
            requireBinding.fromDate.setDateDialogTitleRes(StringIds.from_date)

            requireBinding.toDate.callBack = ::onToDateChanged
            requireBinding.toDate.show()
            requireBinding.toDate.setFragmentManager(parentFragmentManager)
            requireBinding.toDate.setDateDialogTitleRes(StringIds.to_date)
        } else {
            requireBinding.fromDate.hide()
            requireBinding.toDate.hide()
            fromDateSelected = true
            toDateSelected = true
        }
    }

    // When the account selected in the list
    private fun onAccountSelected(account: AccountPresentation) {
        // Clearing both the text and the enabled flag also removes the space reserved for the
        // error line.
        requireBinding.accountSelector.bottomSheetInputLayout.isEnabled = false
        requireBinding.accountSelector.bottomSheetInputLayout.error = null
        requireBinding.accountSelector.bottomSheetInputLayout.isErrorEnabled = false
        accountPresentation = account
        accountSelected = true
        updateSubmitState()
    }

    // Validate the list of accounts
    private fun validateHasAccounts(): Boolean {
        if (nonLoanAccounts.isEmpty()) {
            SnackbarHelper.showMessage(requireView(), ColorIds.white, ColorIds.error_message, -1, "حسابی وجود ندارد")
            return false
        }
        return true
    }

    // Validate the list of current accounts
    private fun validateHasCurrentAccounts(): Boolean {
        if (currentAccounts.isEmpty()) {
            SnackbarHelper.showMessage(requireView(), ColorIds.white, ColorIds.error_message, -1, "حساب جاری وجود ندارد")
            return false
        }
        return true
    }

    // When the from date selected
    private fun onFromDateChanged(selected: Boolean) {
        fromDateSelected = selected
        requireBinding.fromDate.error = null
        requireBinding.fromDate.isErrorEnabled = false
        updateSubmitState()
    }

    // When the to date selected
    private fun onToDateChanged(selected: Boolean) {
        toDateSelected = selected
        requireBinding.toDate.error = null
        requireBinding.toDate.isErrorEnabled = false
        updateSubmitState()
    }

    private fun clearErrors() {
        // Only fields that are already satisfied are cleared. The others get their error set again
        // by the submit handler.
        if (accountSelected) {
            requireBinding.accountSelector.bottomSheetInputLayout.setError(null)
            requireBinding.accountSelector.bottomSheetInputLayout.setErrorEnabled(false)
        }
        if (fromDateSelected) {
            requireBinding.fromDate.setError(null)
            requireBinding.fromDate.setErrorEnabled(false)
        }
        if (toDateSelected) {
            requireBinding.toDate.setError(null)
            requireBinding.toDate.setErrorEnabled(false)
        }
    }

    /**
     * Requests the deposited cheques of the selected account.
     */
    private fun submitRequest() {
        // Cancel any ongoing API call if it's already executed to avoid overlapping calls.
        pendingCall?.takeIf { it.isExecuted }?.cancel()

        notifyHost()

        // The dates are sent only when the date fields were shown. Otherwise both filters are
        // null, matching the hidden pickers.
        if (AppConfig.getInstance().isOnlineChequeEnabled) {
            pendingCall = chequeService.depositCheques(
                accountPresentation.accountNo,      // Account number of the selected account
                0,
                requireBinding.fromDate.getFormattedText(),             // Start date for filtering transactions.
                requireBinding.toDate.getFormattedText(),               // End date for filtering transactions.
                this                              // Callback to handle responses and errors.
            )
        } else {
            pendingCall = chequeService.depositCheques(
                accountPresentation.accountNo,      // Account number of the selected account
                0,
                null,             // No start date filter.
                null,               // No end date filter.
                this                              // Callback to handle responses and errors.
            )
        }
    }

    /**
     * Handles the result of the cheque query and navigates to the next screen with the result.
     *
     * @param result The result from the cheque query, containing cheque details.
     */
    private fun onChequeResult(result: DepositedCheques) {
        // Results can arrive after the view is gone. Touching the binding or navigating then would
        // fail.
        if (!isViewReady()) return // Ensure the view is ready before proceeding.

        // The host is notified on success as well, closing what notifyHost opened in
        // submitRequest.
        notifyHostError()

        // A missing count is not treated as an empty result.
        if (result.count == 0) {
            showErrorText(getString(StringIds.transferred_cheque_not_found))
        } else {
            // Create an action object using the factory with the selected account, title, and cheque details.
            val nextAction = actionFactory.create(
                accountPresentation.mapToEntityModel(),
                titleRes,
                result,
                requireBinding.fromDate.getFormattedText(),
                requireBinding.toDate.getFormattedText(),
            )
            // Navigate to the next screen using the action object.
            findNavController().navigate(nextAction)
        }
    }

    /**
     * Callback for handling successful API responses. This method is overridden from DepositOwnerCallback.
     *
     * @param data The data received from the API response, expected to be of type DepositedCheques.
     */
    override fun onSuccess(data: Any?) = onChequeResult(data as DepositedCheques)

    // The service's error hook hands on to onServiceError.
    override fun onError(error: ResponseError?) = onServiceError(error)

    /**
     * Callback for handling errors during API calls.
     *
     * @param error The ResponseError object containing details of the error.
     */
    override fun onServiceError(error: ResponseError?) {
        // Errors that arrive after the view is gone are dropped. Otherwise the host is notified
        // before the base class handles the error.
        if (!isViewReady()) return // Ensure the view is ready before handling the error.
        notifyHostError()
        super.onServiceError(error) // Call the superclass method to handle the error.
    }
}
