/*
 * Collects a customer number and an account number by hand, checks them, and sends them as a
 * single-deposit inquiry for the current registration step. Submitting goes through submitDeposit
 * to the view model, and the reply comes back through onViewState or onViewEvent. A successful
 * reply stores the response, locks the inputs, shows the first deposit's name and type, and
 * enables Next. The confirm button's text holds the screen mode: editLabel means a result is
 * shown, and any other text means the next click submits. resetToManualEntry reverses the locked
 * state.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import ir.dradevo.kilid.common.domain.model.DepositsBody
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationRequest
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import kotlinx.coroutines.launch
import unnamed.ColorIds
import unnamed.FragmentWithdrawalAuthAccountManualBinding
import unnamed.LayoutResources
import androidx.core.content.ContextCompat
import unnamed.ChequebookState
import unnamed.UiEffect
import unnamed.UiState
import unnamed.StringIds
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.ViewUtils
import unnamed.hideKeyboard
import by.kirich1409.viewbindingdelegate.viewBinding

class WithdrawalAuthAccountManualFragment : StepBaseFragment(LayoutResources.fragment_withdrawal_auth_account_manual) {
    private val binding by viewBinding(FragmentWithdrawalAuthAccountManualBinding::bind)
    /**
     * Holds the response from the most recent successful inquiry and is handed on by
     * initStepViews. It stays null until a reply with non-null data arrives, and
     * resetToManualEntry does not clear it.
     */
    private var stepResponse: RegisterStepResponse? = null
    /**
     * Advances the step with whatever response is stored, which is null if no inquiry has
     * succeeded yet.
     */
    override fun initStepViews() {
        activityCallBack.goNext(stepResponse)
    }
    /**
     * These strings set the button text and are also compared against it in the click handler, so
     * editLabel must match exactly what is assigned after a successful inquiry.
     */
    private val editLabel = "ویرایش"
    private val verifyLabel = "استعلام"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBaseViews()

        // Lasting UI states go to onViewState, and one-off effects go to onViewEvent. Both success
        // paths apply the same UI changes.
        viewModel.observe(viewLifecycleOwner, ::onViewState, ::onViewEvent)
        bindInputListeners()
    }
    private fun bindInputListeners() {
        binding.customerNoInputEt.addTextChangedListener(CustomerNoWatcher(binding))
        binding.accountNoInputEt.addTextChangedListener(AccountNoWatcher(binding))

        // The button either reopens the inputs for editing or sends the inquiry
        binding.confirmButton.setOnClickListener {
            if (binding.confirmButton.text == editLabel) {
                resetToManualEntry()
            } else {
                submitDeposit()
            }
        }
    }


    /**
     * Sets or clears the error on customerNoLayout as a side effect and returns whether the value
     * passes. Blank input gets the "write" message; non-blank input shorter than 10 characters
     * gets the "invalid" message. For example, "12345" has length 5 and fails, while any 10 or
     * more characters pass, since only length is checked.
     */
    private fun validateCustomerNo(customerNo: String): Boolean {
        return when {
            customerNo.isBlank() -> {
                binding.customerNoLayout.error = getString(StringIds.write_customer_number)
                false
            }

            customerNo.length < 10 -> {
                binding.customerNoLayout.error = getString(StringIds.invalid_customer_number)
                false
            }

            else -> {
                ViewUtils.clearError(binding.customerNoLayout)
                true
            }
        }
    }

    /**
     * Follows the same rules as validateCustomerNo, with a 13-character minimum. "123456789012"
     * has length 12 and fails; a value of 13 characters passes.
     */
    private fun validateAccountNo(accountNo: String): Boolean {
        return when {
            accountNo.isBlank() -> {
                binding.accountNoLayout.error = getString(StringIds.write_account_number)
                false
            }

            accountNo.length < 13 -> {
                binding.accountNoLayout.error = getString(StringIds.invalid_account_number)
                false
            }

            else -> {
                ViewUtils.clearError(binding.accountNoLayout)
                true
            }
        }
    }

    private fun validateInputs(customerNo: String, accountNo: String): Boolean {
        // Both checks run so that each field shows its own error
        val customerValid = validateCustomerNo(customerNo)
        val accountValid = validateAccountNo(accountNo)
        return customerValid && accountValid
    }

    /**
     * Locks both fields after a successful inquiry so the shown deposit details cannot drift from
     * the submitted numbers. resetToManualEntry undoes this.
     */
    private fun disableInputs() {
        binding.customerNoInputEt.apply {
            isFocusable = false
            isEnabled = false
            isCursorVisible = false
        }
        binding.accountNoInputEt.apply {
            isFocusable = false
            isEnabled = false
            isCursorVisible = false
        }
    }

    /**
     * Returns the screen to input mode. It hides the deposit details, makes both fields focusable
     * and editable again, restores verifyLabel so the next click submits, and disables Next until
     * a new inquiry succeeds.
     */
    private fun resetToManualEntry() {
        ViewUtils.hide(binding.infoBox)

        ViewUtils.enableInput(binding.customerNoInputEt)
        binding.customerNoInputEt.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            isEnabled = true
            isCursorVisible = true
        }

        ViewUtils.enableInput(binding.accountNoInputEt)
        binding.accountNoInputEt.apply {
            isFocusableInTouchMode = true
            isFocusable = true
            isEnabled = true
            isCursorVisible = true
        }

        binding.confirmButton.text = verifyLabel
        activityCallBack.enableNext(false)
    }

    /**
     * Loading and Finished only toggle the wait dialog. A Success whose data is null just stops
     * the button loader. An Error shows its message, or its description when the message is null.
     */
    private fun onViewState(state: ViewState) {
        when (state) {
            is UiState.Loading -> showWaitDialog()
            is UiState.Finished -> hideWaitDialog()
            is ChequebookState.Success<*> -> with(binding) {
                confirmButton.stopLoading()
                (state.data as RegisterStepResponse?)?.apply {
                    stepResponse = this
                    disableInputs()
                    confirmButton.text = editLabel
                    ViewUtils.show(infoBox)
                    activityCallBack.enableNext()
                    hideKeyboard()

                    // Only the first deposit is shown. An empty list sets both texts to null, and
                    // a null list leaves the previous texts in place.
                    deposits?.let {
                        depositName.text = it.firstOrNull()?.name
                        depositType.text = it.firstOrNull()?.type
                    }
                }
            }
            is UiState.Error -> {
                binding.confirmButton.stopLoading()
                showErrorMessage(state.message ?: state.description)
            }

            else -> {}
        }
    }

    /**
     * Handles one-off effects with the same success handling as onViewState, reading the payload
     * from response. Error effects stop the loader and pass the whole event to showErrorEvent.
     */
    private fun onViewEvent(event: ViewEvent) {
        when (event) {
            is UiEffect.Error -> {
                binding.confirmButton.stopLoading()
                showErrorEvent(event)
            }
            is UiEffect.Success -> with(binding) {
                confirmButton.stopLoading()
                (event.response as RegisterStepResponse?)?.apply {
                    stepResponse = this
                    disableInputs()
                    confirmButton.text = editLabel
                    ViewUtils.show(infoBox)
                    activityCallBack.enableNext()
                    hideKeyboard()

                    deposits?.let {
                        depositName.text = it.firstOrNull()?.name
                        depositType.text = it.firstOrNull()?.type
                    }
                }

            }

            else -> Unit
        }
    }


    /**
     * Trims both inputs before validating them, so "  0123456789 " counts as 10 characters. If
     * either check fails, nothing is sent and the field errors stay visible. Otherwise one Deposit
     * is sent under stepTitle, with the account number as no and the customer number as ownerCode.
     */
    private fun submitDeposit() {
        lifecycleScope.launch {
            with(binding) {
                val customerNo = customerNoInputEt.text.toString().trim()
                val accountNo = accountNoInputEt.text.toString().trim()
                if (validateInputs(customerNo, accountNo)) {
                    confirmButton.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.primary_color))
                    confirmButton.startLoading()
                    viewModel.handleIntent(
                        RegistrationRequest.SendAccountsRequest(
                            stepTitle,
                            DepositsBody(
                                listOf(
                                    DepositsBody.Deposit(
                                        no = accountNo,
                                        ownerCode = customerNo
                                    )
                                )
                            )
                        )
                    )
                }
            }
        }
    }


    /**
     * Only reacts when the text is exactly 10 characters long: it clears the field error and moves
     * focus to the account field if that is empty, or otherwise to the confirm button. Other
     * lengths do nothing, so errors are only set again on submit.
     */
    class CustomerNoWatcher(private val binding: FragmentWithdrawalAuthAccountManualBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            s?.toString()?.let {
                if (it.length == 10) {
                    ViewUtils.clearError(binding.customerNoLayout)
                    if (binding.accountNoInputEt.text?.isEmpty() == true) {
                        binding.accountNoInputEt.requestFocus()
                    } else {
                        binding.customerNoInputEt.clearFocus()
                        binding.confirmButton.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Mirrors CustomerNoWatcher at exactly 13 characters. Focus goes back to an empty customer
     * field, or otherwise to the confirm button.
     */
    class AccountNoWatcher(private val binding: FragmentWithdrawalAuthAccountManualBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            s?.toString()?.let {
                if (it.length == 13) {
                    ViewUtils.clearError(binding.accountNoLayout)
                    if (binding.customerNoInputEt.text?.isEmpty() == true) {
                        binding.customerNoInputEt.requestFocus()
                    } else {
                        binding.accountNoInputEt.clearFocus()
                        binding.confirmButton.requestFocus()
                    }
                }
            }
        }
    }

}
