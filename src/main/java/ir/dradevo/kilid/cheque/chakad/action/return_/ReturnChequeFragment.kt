/*
 * Runs the return step for a cheque: it shows the amount, Sayyad id and due date from the
 * navigation arguments, requires non-blank text in k, asks for confirmation, then starts a SIGN
 * authentication. The auth result picks a path from isTransfer: a ConfirmTransfer intent that may
 * lead to an OTP bottom sheet, or a SubmitSignature intent carrying the built transfer body.
 * Outcomes return either as view-model effects or as a "result" fragment result, and both lead to
 * the same success dialog.
 */
package ir.dradevo.kilid.cheque.chakad.action.return_

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import java.security.Signature
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChakadOtpModel
import unnamed.ChakadReturnNavArgs
import unnamed.ChakadTransferViewModel
import unnamed.ChequeOtpBody
import unnamed.ChequeResources
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.Codec
import unnamed.CommonResources
import unnamed.ConfirmDialogModel
import unnamed.FragmentChakadReturnBinding
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.PichakTransferBody
import unnamed.SuccessDialogModel
import unnamed.showAsDialog
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import by.kirich1409.viewbindingdelegate.viewBinding

class ReturnChequeFragment : BaseFragment(LayoutRes.fragment_chakad_return) {
    val binding by viewBinding(FragmentChakadReturnBinding::bind)
    val navArgs: ChakadReturnNavArgs by navArgs()

    val transferViewModel by viewModel<ChakadTransferViewModel>()

    /**
     * Holds the OTP body sent with ConfirmTransfer so the later OtpRequired effect can forward it;
     * it stays null on the signature path.
     */
    private var pendingTransfer: ChequeOtpBody? = null
    /**
     * Set in onCreate from navArgs and read by populateFields and every request, so nothing may
     * use it before onCreate.
     */
    private lateinit var mSayyadId: String
    private var amount: String = ""
    private var dueDate: String = ""
    private var description: String = ""
    private var isTransfer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSayyadId = navArgs.sayyadId
        amount = navArgs.amount
        dueDate = navArgs.dueDate
        isTransfer = navArgs.isTransfer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(binding.root, ChequeResources.cartable_cheque_return_operation)
        populateFields()
        // Registration is bound to viewLifecycleOwner, so it has to happen here, once a view
        // lifecycle exists.
        registerResultListener()
        setupClickListeners()
        // States and effects are delivered only while the view lifecycle is active: states go to
        // observeViewState, one-off effects to observeTransferChequeEvents.
        transferViewModel.observe(viewLifecycleOwner, ::observeViewState, ::observeTransferChequeEvents)
    }

    private fun populateFields() {
        with(binding) {
            b.text = Codec.formatAmount(amount)
            n.text = mSayyadId
            g.text = Codec.formatDate(dueDate)
        }
    }

    /**
     * Only Loading and the two failure states touch the wait dialog; other states are ignored, so
     * success hides it through observeTransferChequeEvents instead.
     */
    private fun observeViewState(state: ViewState) {
        when (state) {
            is ViewState.Loading -> {
                showWaitDialog()
            }
            is ViewState.Failure -> {
                hideWaitDialog()
                showMessageDialog(state.message)
            }
            is ViewState.ServerFailure -> {
                hideWaitDialog()
                showMessageDialog(state.message)
            }
            is ViewState.Idle -> Unit
            else -> Unit
        }
    }

    private fun showRevokeConfirmDialog() {
        // Confirming starts a SIGN authentication with an empty PaymentRequest, whose answer comes
        // back through onUserAuthResult.
        val confirmDialogParams = ConfirmDialogModel(
            title = ChequeResources.cartable_cheque_return_operation,
            message = ChequeResources.dialog_revoke_confirm_message,
            confirmListener = {
                startPaymentAuth(UserInfo.pattern, UserAuthInput.Action.SIGN, PaymentRequest(), view)
            }
        )
        confirmDialogParams.showAsDialog(parentFragmentManager)
    }

    private fun showReturnSuccessDialog() {
        val successParams = SuccessDialogModel(
            messageRes = ChequeResources.cartable_cheque_return_request_registered
        ) {
            findNavController().navigateUp()
        }
        successParams.showAsDialog(parentFragmentManager)
    }

    fun registerResultListener() {
        // Handles the outcome posted under the key "result"; a missing IS_TRANSFER_SUCCESSFUL flag
        // reads as false and shows the server error message.
        parentFragmentManager.setFragmentResultListener("result", viewLifecycleOwner) { _, bundle ->
            val isSuccessful =
                bundle.getBoolean("IS_TRANSFER_SUCCESSFUL", false)
            if (isSuccessful) {
                showReturnSuccessDialog()
            } else {
                showErrorMessage(CommonResources.retrofit_server_not_found)
            }
        }
    }

    private fun setupClickListeners() {
        with(binding) {
            d.setOnClickListener {
                // Text that is null or only whitespace sets an error on l and stops; only
                // non-blank text opens the confirmation dialog.
                if (k.text?.trim().isNullOrEmpty()) {
                    l.error = getString(ChequeResources.cheque_change_return_reason_error)
                } else {
                    showRevokeConfirmDialog()
                }
            }
        }
    }

    fun buildTransferRequest(): PichakTransferBody {
        // Reads k's trimmed text at call time, so each call reflects the current input; this local
        // shadows the field that comment receives.
        val description = binding.k.text?.trim().toString()
        return PichakTransferBody(
            sayyadId = mSayyadId,
            amount = amount,
            description = description,
            promissoryIbanHolderNationalNumber = "Test CMS",
            isInquiry = true,
            comment = this.description
        )
    }

    override fun onUserAuthResult(result: UserAuthResult?) {
        super.onUserAuthResult(result)
        // A null result or any action other than SIGN is ignored.
        if (result != null && result.action == UserAuthInput.Action.SIGN) {
            if (isTransfer) {
                showWaitDialog()
                val body = ChequeOtpBody(
                    isInquiry = true
                )
                // Stored before the intent is sent, because the OtpRequired handler returns
                // without navigating when this is null.
                pendingTransfer = body
                transferViewModel.sendIntent(ChequebookIntent.ConfirmTransfer(mSayyadId, body, null))
            } else {
                submitSignature(result.signature)
            }
        }
    }

    fun observeTransferChequeEvents(event: ViewEvent) {
        when (event) {
            is ChequebookEffect.OtpRequired -> {
                hideWaitDialog()
                // Without a pending body from the transfer path, the effect ends here after the
                // wait dialog is hidden.
                val otpBody = pendingTransfer ?: return
                // The bottom sheet gets the OTP model and a freshly built transfer body under two
                // fixed bundle keys.
                findNavController().navigate(
                    IdRes.action_chakadReturnFragment_to_chakadOTPBottomSheet,
                    bundleOf(
                        "CHAKAD_OTP_MODEL" to ChakadOtpModel(
                            expiryTime = event.info.time,
                            mobile = event.info.mobile,
                            message = event.info.infoMessage,
                            chequeOtpBody = otpBody,
                            sayyadId = mSayyadId
                        ),
                        "CHAKAD_TRANSFER_MODEL" to buildTransferRequest(),
                    )
                )
            }
            is ChequebookEffect.ReturnSucceeded -> {
                hideWaitDialog()
                showReturnSuccessDialog()
            }
            is ViewEvent.ErrorMessage -> {
                hideWaitDialog()
                showErrorEvent(event)
            }
        }
    }

    /**
     * The wait dialog shown here is hidden again by a failure state or by one of the effects in
     * observeTransferChequeEvents.
     */
    fun submitSignature(signature: Signature?) {
        showWaitDialog()
        transferViewModel.sendIntent(ChequebookIntent.SubmitSignature(buildTransferRequest(), signature))
    }
}
