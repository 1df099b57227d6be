/*
 * Shows a cheque's Sayyad id, formatted amount and date from the navigation arguments, and lets
 * the user accept or reject it. Either button stores the choice in accept and opens a confirmation
 * dialog that starts a signing auth flow. When that flow reports a SIGN result, the fragment shows
 * a wait dialog and sends a Confirm intent to the view model. State and event observers close the
 * wait dialog. A Confirmed event shows an acceptance or rejection message, and closing that
 * message pops the back stack.
 */
package ir.dradevo.kilid.cheque.chakad.action.confirm

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentConfirmChequeBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChequeConfirmStatus
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequeEvent
import unnamed.ChequeIntent
import unnamed.Codec
import unnamed.ConfirmChequeArgs
import unnamed.ConfirmChequeViewModel
import unnamed.ConfirmDialog
import unnamed.MessageDialog
import unnamed.MessageDialogData
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import unnamed.showDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ConfirmChequeFragment :
    BaseFragment(R.layout.fragment_confirm_cheque) {

    val viewModel: ConfirmChequeViewModel by viewModel()

    val binding by viewBinding(FragmentConfirmChequeBinding::bind)
    val argsViewModel by navArgs<ConfirmChequeArgs>()

    /**
     * Only the two button listeners set this. showConfirmDialog, getRequestParam and
     * showSuccessMessage read it, so they must run after a button press or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accept: ChequeConfirmStatus
    private lateinit var mSayyadId: String
    private var amount: String = ""
    private var date: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are copied here so they are already set when onViewCreated calls
        // populateViews. The empty defaults for amount and date are always overwritten.
        mSayyadId = argsViewModel.sayyadId
        amount = argsViewModel.amount
        date = argsViewModel.date
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(binding.root, R.string.cartable_cheque_confirm_reject_operation)
        populateViews()
        bindClickListeners()

        // The observers are bound to the view lifecycle, so no callbacks reach the fragment after
        // its view is destroyed.
        viewModel.observe(
            viewLifecycleOwner,
            ::observeViewState,
            ::observeConfirmChequeEvents,
        )
    }

    private fun populateViews() {
        with(binding) {
            // Codec turns the raw argument strings into display text. The Sayyad id is shown
            // unformatted.
            chequeAmount.text = Codec.formatAmount(amount)
            chequeSayyadId.text = mSayyadId
            chequeDate.text = Codec.formatDate(date)
        }
    }

    private fun bindClickListeners() {
        with(binding) {
            payAcceptButton.setOnClickListener {
                accept = ChequeConfirmStatus.ACCEPT_CHEQUE
                showConfirmDialog()
            }

            payRejectButton.setOnClickListener {
                accept = ChequeConfirmStatus.REJECT_CHEQUE
                showConfirmDialog()
            }
        }
    }

    // Asks the user to confirm, then starts the signing flow; the result arrives in onUserAuthResult.
    private fun showConfirmDialog() {
        val title = if (accept == ChequeConfirmStatus.ACCEPT_CHEQUE) {
            R.string.pichak_confirm_service
        } else {
            R.string.pichak_reject_service
        }
        val message = R.string.dialog_revoke_confirm_message
        ConfirmDialog(
            titleRes = title,
            messageRes = message,
            onConfirm = {
                val userInfo = UserInfo.pattern
                val requestInput = PaymentRequest()
                startPaymentAuth(
                    userInfo,
                    UserAuthInput.Action.SIGN,
                    requestInput,
                    view,
                )
            },
        ).showDialog(parentFragmentManager)
    }

    /**
     * Runs only from onUserAuthResult after a successful SIGN flow.
     */
    fun submitConfirmation() {
        showWaitDialog()
        val userInfo = UserInfo.nid ?: return
        // The request body is built at this moment, so it carries whichever status the last button
        // press chose.
        viewModel.handleIntent(ChequeIntent.Confirm(userInfo, getRequestParam()))
    }

    override fun onUserAuthResult(input: UserAuthResult?) {
        super.onUserAuthResult(input)
        // Only a SIGN action submits. A null input gives a null action and, like any other action,
        // is ignored.
        when (input?.action) {
            UserAuthInput.Action.SIGN -> submitConfirmation()
            else -> {}
        }
    }

    private fun getRequestParam(): PichakChequeConfirmBody {
        // The fields are, in order, the Sayyad id, the user's cif and the status code of the
        // chosen action.
        val confirmBody = PichakChequeConfirmBody(
            mSayyadId,
            UserInfo.cif,
            accept.statusCode,
            null,
        )
        return confirmBody
    }

    private fun observeViewState(state: ViewState) {
        // Error and Failure both close the wait dialog and show the message. Success only closes
        // it, because the success dialog comes from the Confirmed event instead.
        when (state) {
            is ViewState.Error -> {
                hideWaitDialog()
                showErrorDialog(state.message)
            }

            is ViewState.Failure -> {
                hideWaitDialog()
                showErrorDialog(state.message)
            }

            is ViewState.Success -> {
                hideWaitDialog()
            }

            else -> {}
        }
    }

    fun observeConfirmChequeEvents(event: ViewEvent) {
        // Events other than these two cases do nothing.
        when (event) {
            is ChequeEvent.Confirmed -> {
                hideWaitDialog()
                showSuccessMessage()
            }

            is ViewEvent.Error -> {
                hideWaitDialog()
                onErrorEvent(event)
            }
        }
    }

    fun showSuccessMessage() {
        val successMessage = R.string.cheque_confirmation_successful_message
        val rejectMessage = R.string.cheque_rejection_successful_message
        // The title is the same for both outcomes, and the message depends on accept. For example,
        // after a reject press the dialog shows the rejection text.
        MessageDialog(MessageDialogData(
            getString(R.string.cartable_cheque_confirm_reject_operation),
            message = getString(if (accept == ChequeConfirmStatus.ACCEPT_CHEQUE) {
                successMessage
            } else {
                rejectMessage
            }),
            onResult = { findNavController().popBackStack() },
        )).showDialog(parentFragmentManager)
    }
}
