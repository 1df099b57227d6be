/*
 * Shows a withdrawal-registration step that asks the user to confirm the mobile number on record
 * before the selected deposit type is submitted. onCreate reads the number from the navigation
 * args, falling back to UserInfo.phone. It also reads the deposit type and registers the listener
 * for the change-number sheet's result. onViewCreated renders the masked number, wires the change
 * button and observes the shared viewModel. initStepViews and the sheet's result both open a
 * warning dialog whose confirmation submits the deposit type; a UiState.Success then passes the
 * RegisterStepResponse to activityCallBack.goNext.
 */
package ir.dradevo.kilid.presentation.ui.fragment.withdrawal

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.RegisterDepositType
import ir.dradevo.kilid.common.domain.model.RegisterSelectDepositType
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.common.view.state.ViewState
import ir.dradevo.kilid.databinding.FragmentWithdrawalAuthChangeMobileNumberBinding
import ir.dradevo.kilid.model.CheckOtpRegistrationResponse
import ir.dradevo.kilid.presentation.ui.fragment.ChangeMobileNumberBottomSheet
import ir.dradevo.kilid.sharedfeatures.fragment.RegistrationRequest
import ir.dradevo.kilid.sharedfeatures.fragment.StepBaseFragment
import unnamed.ConfirmDialog
import unnamed.WithdrawalAuthChangeMobileNumberFragmentArgs
import unnamed.UiState
import by.kirich1409.viewbindingdelegate.viewBinding

class WithdrawalAuthChangeMobileNumberFragment :
    StepBaseFragment(R.layout.fragment_withdrawal_auth_change_mobile_number) {

    private val args by navArgs<WithdrawalAuthChangeMobileNumberFragmentArgs>()
    private val binding by viewBinding(FragmentWithdrawalAuthChangeMobileNumberBinding::bind)
    private val alertRequestKey = "changeMobileNumberToConfirm"
    private val confirmResultKey = "ConfirmMobileResult"
    private val bottomSheetRequestKey = "ChangeMobileNumber"
    /**
     * Set in onCreate, which runs before onViewCreated, so showMobileNumberMessage sees the
     * resolved value rather than the empty default.
     */
    private var mobileNumber: String = ""
    /**
     * Assigned in onCreate; submitSelectedDepositType reads it, so the submit path must not run
     * before onCreate.
     */
    private lateinit var status: RegisterDepositType

    override fun initStepViews() {
        showChangeMobileNumberAlert()
    }

    private fun showMobileNumberMessage() {
        binding.confirmationMessageTv.text =
            getString(R.string.mobile_number_confirmation_message, formatMaskedNumber(mobileNumber))
    }

    /**
     * Loading and Finished only show and hide the wait dialog; an Error shows its message, or its
     * description when the message is null; all other states are ignored.
     */
    private fun observeViewState(state: ViewState) {
        when (state) {
            is UiState.Loading -> showWaitDialog()
            is UiState.Finished -> hideWaitDialog()
            is UiState.Error -> {
                showErrorMessage(state.message ?: state.description)
            }

            is UiState.Success -> {
                // The cast expects this step's success data to be a RegisterStepResponse; any
                // other type throws ClassCastException.
                activityCallBack.goNext(state.data as RegisterStepResponse)
            }

            else -> {}
        }
    }

    private fun onConfirmResult(result: Bundle) {
        result.getSerializable(confirmResultKey) as CheckOtpRegistrationResponse
        // After the change-number sheet reports back, the warning is shown again, so submission
        // still goes through the confirm dialog.
        showChangeMobileNumberAlert()
    }

    private fun showChangeMobileNumberAlert() {
        // Only onConfirm submits; closing the dialog any other way leaves the step where it is.
        ConfirmDialog(
            title = "هشدار",
            messageRes = R.string.change_mobile_number_alert,
            onConfirm = { submitSelectedDepositType() },
        ).show(parentFragmentManager, alertRequestKey)
    }

    private fun bindClickListeners() {
        binding.changeMobileNumberBtn.setOnClickListener(::onChangeNumberClicked)
    }

    private fun onChangeNumberClicked(view: View) {
        showChangeNumberSheet()
    }

    /**
     * Replaces indices 4 to 8 with five asterisks, e.g. "09121234567" becomes "0912*****67"; the
     * string needs at least 9 characters, or replaceRange throws.
     */
    fun formatMaskedNumber(number: String): String {
        val masked = number.replaceRange(4, 9, "*****")
        // The left-to-right mark before the number and the Arabic letter mark after it keep the
        // digits and asterisks in order inside a right-to-left message.
        return "\u200E$masked\u061C"
    }

    private fun submitSelectedDepositType() {
        // The wait dialog opens at once and closes when the viewModel emits UiState.Finished.
        showWaitDialog()
        viewModel.handleIntent(RegistrationRequest.GetRegistrationStateRequest(RegisterSelectDepositType(status.type)))
    }

    private fun showChangeNumberSheet() {
        ChangeMobileNumberBottomSheet.newInstance(
            resultValue = confirmResultKey,
            requestKey = bottomSheetRequestKey
        )
            .show(parentFragmentManager, "ConfirmToChangeMobileDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mobileNumber =
            args.mobileNumber ?: UserInfo.phone.orEmpty()
        status = args.depositType
        // The key matches the requestKey given to the sheet in showChangeNumberSheet, and the
        // listener is tied to this fragment's lifecycle.
        parentFragmentManager.setFragmentResultListener(bottomSheetRequestKey, this) { _, bundle ->
            onConfirmResult(bundle)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, R.string.confirm_mobile_number)
        showMobileNumberMessage()
        bindClickListeners()
        initToolbar(view, R.string.confirm_mobile_number)
        // Observing with viewLifecycleOwner stops state delivery once the view is destroyed.
        viewModel.observe(viewLifecycleOwner, ::observeViewState)
        activityCallBack.enableNext()
    }

    companion object
}
