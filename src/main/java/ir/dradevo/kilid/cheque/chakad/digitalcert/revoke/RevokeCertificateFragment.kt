/*
 * Runs the screen where the user picks a reason and revokes a certificate. onCreate reads a Revoke
 * parcel from the arguments, and loadReasons turns its reasonMappings values into the list handed
 * to a selection screen. The chosen text comes back through a fragment result listener and sets
 * selectedReason and reasonId. Submitting asks for confirmation, then sends a RevokeCert intent.
 * The CertRevoked event shows the order id and navigates on, and the wait dialog shown on confirm
 * is hidden by later states or events.
 */
package ir.dradevo.kilid.cheque.chakad.digitalcert.revoke

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.databinding.FragmentRevokeCertBinding
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.domain.model.ChakadRevokeCertBody
import ir.dradevo.kilid.common.domain.model.Revoke
import ir.dradevo.kilid.common.domain.model.RevokeReason
import ir.dradevo.kilid.common.view.base.BaseFragment
import unnamed.ViewEvent
import ir.dradevo.kilid.common.view.state.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.CommonResources
import unnamed.ConfirmDialog
import unnamed.MessageDialog
import unnamed.MessageDialogData
import unnamed.RevokeCertViewModel
import unnamed.show
import by.kirich1409.viewbindingdelegate.viewBinding

class RevokeCertificateFragment :
    BaseFragment(R.layout.fragment_revoke_cert) {

    private val binding: FragmentRevokeCertBinding by viewBinding(FragmentRevokeCertBinding::bind)
    private val viewModel: RevokeCertViewModel by viewModel()

    /**
     * Stays null when the arguments lack the parcel; loadReasons then shows an error and reasons
     * stays empty.
     */
    private var revoke: Revoke? = null
    private var selectedReason: String? = null
    /**
     * Holds the mapping key parsed as Int, or null when no key matches or the key is not numeric;
     * it is sent as-is in the request body.
     */
    private var reasonId: Int? = null
    private var reasons: List<String> = mutableListOf()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so it is set before onViewCreated calls loadReasons.
        revoke = arguments?.getParcelable("RevokeCertReasons")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(view, R.string.cancel_cert)


        // Must run before the chooser can be opened, because reasons is passed to it under
        // "message".
        loadReasons()

        viewModel.observe(
            viewLifecycleOwner,
            ::observeViewState,
            ::observeRevokeCertEvents,
        )

        binding.reasonInput.setOnClickListener { onChooseReasonClicked() }
        binding.submitButton.setOnClickListener { onSubmitClicked() }

        // The chosen text is read from the result bundle under its own request key, falling back
        // to an empty string.
        registerReasonResultListener()
    }

    private fun observeViewState(state: ViewState) {
        when (state) {
            is ViewState.Error -> {
                hideWaitDialog()
                showErrorMessage(state.message)
            }
            is ViewState.Loading -> {}
            is ViewState.Failure -> {
                hideWaitDialog()
                showErrorMessage(state.message)
            }
            is ViewState.Success -> {
                hideWaitDialog()
            }
            else -> {}
        }
    }

    private fun onChooseReasonClicked() {
        findNavController().navigate(
            R.id.action_revokeCertFragment_to_accountSelection,
            bundleOf(
                "title" to getString(R.string.choose_reason_description_revoke),
                "listType" to "MESSAGE",
                "deposits" to null,
                "sheetCount" to null,
                "message" to reasons
            )
        )
    }

    private fun onSubmitClicked() {
        // Only the result listener sets selectedReason, and any non-null value passes this check,
        // including an empty string.
        if (selectedReason != null) {
            showCancelConfirmation()
        } else {
            showErrorMessage(
                getString(
                    CommonResources.no_selection_template,
                    getString(R.string.choose_reason_description_revoke_certificate)
                )
            )
        }
    }

    private fun observeRevokeCertEvents(event: ViewEvent) {
        when (event) {
            is ChequebookEffect.CertRevoked -> {
                hideWaitDialog()
                // A null response gets an error message instead of the success dialog, since there
                // is no order id to show.
                event.response?.let {
                    showRevokeSuccess(it.revokeOrderId)
                } ?: run {
                    showErrorMessage(getString(R.string.failed_in_getting_order_id_revoke_cert))
                }
            }
            is ViewEvent.Error -> {
                hideWaitDialog()
                showErrorEvent(event)
            }
            else -> {}
        }
    }

    private fun showCancelConfirmation() {
        ConfirmDialog(
            titleRes = R.string.cancel_cert,
            messageRes = R.string.are_you_sure_for_this,
            onConfirm = {
                showWaitDialog()
                viewModel.send(
                    ChequebookIntent.RevokeCert(
                        nationalId = UserInfo.nid!!,
                        body = ChakadRevokeCertBody(RevokeReason(reasonId, selectedReason))
                    )
                )
            },
        ).show(parentFragmentManager, null)
    }

    private fun registerReasonResultListener() {
        setFragmentResultListener("MESSAGE") { requestKey, bd ->
            val reason = bd.getString(requestKey, "")
            binding.reasonInput.setText(reason)
            selectedReason = reason
            // reasonId changes only when mappings exist. For example, mappings {"3" to "Lost"}
            // with reason "Lost" give reasonId 3, while a key "x" gives null.
            revoke?.reasonMappings?.let { reasons ->
                reasonId = reasons.findReasonKey(reason)
                    ?.toIntOrNull()
            }
        }
    }

    // Looks up the key whose mapped reason text equals the given value.
    fun Map<String, String>.findReasonKey(value: String?): String? {
        // When several keys map to the same text, the first entry in iteration order wins.
        return entries.firstOrNull { it.value == value }?.key
    }

    private fun loadReasons() {
        revoke?.reasonMappings?.let { reasonMap ->
            reasons = reasonMap.values.toList()
        } ?: run {
            showErrorMessage(getString(R.string.failed_in_getting_reasons_revoke_cert))
        }
    }


    private fun showRevokeSuccess(orderId: String) {
        // The navigation to the chekad screen runs only from the dialog's onResult callback.
        MessageDialog(MessageDialogData(
            title = getString(R.string.cancel_cert),
            message = getString(R.string.revoke_cert_success_message, orderId),
            onResult = {
                findNavController().navigate(R.id.action_revokeCertFragment_to_chekadFragment)
            }
        )).show(parentFragmentManager, null)
    }


}
