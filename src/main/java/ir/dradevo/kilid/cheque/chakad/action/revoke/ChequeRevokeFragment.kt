/*
 * Shows a cheque revoke screen. It copies navigation arguments into fields in onCreate, then fills
 * the labels and holder rows from them in onViewCreated, so those fields must be set before the
 * views are populated. Tapping revoke asks for confirmation, then starts a signing flow. A SIGN
 * result from BaseFragment shows a wait dialog and sends a revoke intent to the view model. The
 * state and event handlers then hide that dialog, report errors, or show a success dialog that
 * navigates away.
 */
package ir.dradevo.kilid.cheque.chakad.action.revoke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentChequeRevokeBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetHolders
import ir.dradevo.kilid.common.domain.model.ChakadRevokeBody
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChakadViewModel
import unnamed.ChequeResources
import unnamed.ChequeRevokeFragmentArgs
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.ConfirmDialog
import unnamed.SuccessDialog
import unnamed.BankNumberUtils
import unnamed.showDialog
import by.kirich1409.viewbindingdelegate.viewBinding

class ChequeRevokeFragment : BaseFragment(R.layout.fragment_cheque_revoke) {

    private val binding by viewBinding(FragmentChequeRevokeBinding::bind)
    private val chakadViewModel: ChakadViewModel by viewModel()
    /**
     * Typed navigation arguments for this destination; despite the name this is not a view model,
     * only the argument holder read in onCreate and buildRevokeBody.
     */
    private val revokeViewModel: ChequeRevokeFragmentArgs by navArgs()

    private var sheetNumber = ""
    private var bankName = ""
    private var chequeSerial = ""
    private var amount = ""
    private var description = ""
    /**
     * Null means no holder rows are drawn; populateHolders then leaves only the layout's first
     * child.
     */
    private var holders: Array<ChakadChequeSheetHolders>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each field is overwritten from the arguments on every onCreate, so the defaults above
        // are only seen before this point.
        sheetNumber = revokeViewModel.sayyadId
        amount = revokeViewModel.amount
        // chequeSerial receives dueDate; it is later shown through formatDate and sent as the
        // second revoke body field.
        chequeSerial = revokeViewModel.dueDate
        holders = revokeViewModel.toWhom
        bankName = revokeViewModel.serial
        description = revokeViewModel.returnReason
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(binding.root, ChequeResources.cheque_revoke_header_title)
        // Registers the state and event handlers with viewLifecycleOwner, so they are bound to
        // this view's lifecycle rather than the fragment's.
        chakadViewModel.observe(
            viewLifecycleOwner,
            ::observeViewState,
            ::observeViewEvent
        )
        populateViews()
        setupListeners()
    }

    private fun observeViewState(state: ViewState) {
        // Loading does nothing here because the wait dialog is shown in onUserAuthResult before
        // the intent is sent.
        when (state) {
            is ViewState.Success -> hideWaitDialog()
            is ViewState.Error -> { hideWaitDialog(); handleServiceError(state.error) }
            is ViewState.Failure -> { hideWaitDialog(); handleServiceError(state.error) }
            is ViewState.Loading -> {}
            else -> {}
        }
    }

    private fun observeViewEvent(event: ViewEvent) {
        // RevokeSuccess opens the success dialog; every other non-error event just hides the wait
        // dialog.
        when (event) {
            is ChequebookEffect.RevokeSuccess -> showSuccessDialog()
            is ViewEvent.Error -> {
                hideWaitDialog()
                handleErrorEvent(event)
            }
            else -> hideWaitDialog()
        }
    }

    private fun populateViews() {
        populateHolders()
        with(binding) {
            bankNameValue.text = bankName
            sheetNumberValue.text = sheetNumber
            chequeSerialValue.text = BankNumberUtils.formatDate(chequeSerial)
            amountValue.text = BankNumberUtils.formatAmount(amount)
            descriptionValue.text = description
            // The text is still assigned; an empty description only hides its whole layout.
            if (description.isEmpty()) descriptionLayout.visibility = View.GONE
        }
    }

    private fun populateHolders() {
        // The first child is kept; previously added holder rows are removed.
        val divider = 1
        // Keeps index 0 and removes the rest: with 5 children this removes 4 starting at index 1,
        // and with only 1 child it removes none, so repeated calls do not duplicate rows.
        binding.holdersLayout.removeViews(divider, binding.holdersLayout.childCount - divider)
        val sheetHolders = holders ?: return
        sheetHolders.forEachIndexed { index, it ->
            binding.holdersLayout.addView(
                LayoutInflater.from(binding.holdersLayout.context).inflate(
                    R.layout.row_chakad_cheque_holder_revoke,
                    binding.holdersLayout,
                    false
                )
            )

            // The row was just appended, so it is the last child.
            val beneficiaryView =
                binding.holdersLayout.getChildAt(binding.holdersLayout.childCount - 1)

            (beneficiaryView.findViewById<View>(R.id.nameValue) as TextView).text = it.name

            (beneficiaryView.findViewById<View>(R.id.nidValue) as TextView).text = it.nid

            // The date row is shown only for a non-empty lastActionDate; otherwise its container
            // is hidden with GONE.
            if (it.lastActionDate != null && (it.lastActionDate?.length ?: 0) > 0) {
                (beneficiaryView.findViewById<View>(R.id.dateValue) as TextView).text =
                    BankNumberUtils.formatDate(it.lastActionDate.orEmpty())
            } else {
                beneficiaryView.findViewById<ConstraintLayout>(R.id.date)!!.visibility = View.GONE
            }

            // The same rule applies to the status row and transferStatus.
            if (it.transferStatus != null && (it.transferStatus?.length ?: 0) > 0) {
                (beneficiaryView.findViewById<View>(R.id.statusValue) as TextView).text = it.transferStatus.orEmpty()
            } else {
                beneficiaryView.findViewById<ConstraintLayout>(R.id.state)!!.visibility = View.GONE
            }
            // Adds a divider after every holder except the last: for 3 holders, indexes 0 and 1
            // get one, giving 1 + 3 + 2 = 6 children.
            if (sheetHolders.size - 1 > index) {
                binding.holdersLayout.addView(
                    LayoutInflater.from(binding.holdersLayout.context).inflate(
                        R.layout.row_chakad_cheque_holder_divider,
                        binding.holdersLayout,
                        false
                    )
                )
            }
        }
    }

    private fun setupListeners() {
        binding.revokeButton.setOnClickListener { showRevokeConfirmDialog() }
    }

    private fun showRevokeConfirmDialog() {
        // Confirming starts payment auth with the SIGN action; its result returns through
        // onUserAuthResult rather than this callback.
        ConfirmDialog(
            title = ChequeResources.revoke,
            message = ChequeResources.dialog_revoke_confirm_message,
            onConfirm = {
                startPaymentAuth(
                    UserInfo.pattern,
                    UserAuthInput.Action.SIGN,
                    PaymentRequest(),
                    getView()
                )
            }
        ).showDialog(parentFragmentManager)
    }

    private fun showSuccessDialog() {
        // The dialog itself is passive; navigation happens only when it is closed.
        SuccessDialog(
            message = ChequeResources.dialog_revoke_success_message,
            onClose = {
                findNavController().navigate(R.id.action_chequeRevokeFragment_to_chakadCartableFragment)
            }
        ).showDialog(parentFragmentManager)
    }

    override fun onUserAuthResult(result: UserAuthResult?) {
        super.onUserAuthResult(result)
        // Only SIGN is acted on; a null result or any other action is ignored.
        when (result?.action) {
            UserAuthInput.Action.SIGN -> {
                showWaitDialog()
                chakadViewModel.sendIntent(
                    ChequebookIntent.Revoke(
                        UserInfo.nid!!,
                        buildRevokeBody(),
                        result.signature,
                    )
                )
            }

            else -> Unit
        }
    }

    /**
     * Reads sayyadId from the arguments directly and the date-derived chequeSerial from the field
     * set in onCreate.
     */
    private fun buildRevokeBody(): ChakadRevokeBody {
        return ChakadRevokeBody(
            revokeViewModel.sayyadId,
            chequeSerial
        )
    }
}
