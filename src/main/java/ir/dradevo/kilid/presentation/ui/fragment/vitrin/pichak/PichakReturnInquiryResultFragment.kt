/*
 * Result screen for returning a cheque. Both buttons open ReturnReasonDialog to collect a reason.
 * The primary button then submits with the AcceptTransfer status code and the secondary with
 * RejectTransfer. The secondary button exists only for the transfer inquiry state. submitTransfer
 * shows a wait dialog and sends the sayyad id, cif, status code and reason through UserService. On
 * success it shows the returned status in a message dialog whose action pops this screen.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import ir.dradevo.kilid.common.domain.model.InquiryState
import ir.dradevo.kilid.common.domain.model.ResponseError
import ir.dradevo.kilid.model.PichakChequeTransferBody
import ir.dradevo.kilid.model.PichakTransferResponse
import ir.dradevo.kilid.model.TransferStatus
import org.koin.android.ext.android.inject
import unnamed.DepositOwnerCallback
import unnamed.InputErrors
import unnamed.LayoutResources
import unnamed.MessageDialog
import unnamed.MessageDialogData
import androidx.core.os.bundleOf
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.model.InquiryKeyValue
import unnamed.StringResources
import unnamed.UiResourceIds
import unnamed.UserService

class PichakReturnInquiryResultFragment : PichakInquiryResultBaseFragment() {

    private val transferService: UserService by inject()
    /**
     * Non-null casts, so "CIF" and "SAYYAD" must be set. A missing key fails on first access
     * inside submitTransfer.
     */
    private val cif: String by lazy { requireArguments().getSerializable("CIF") as String }
    private val sayyadId: String by lazy { requireArguments().getSerializable("SAYYAD") as String }

    override fun onPrimaryAction() {
        ReturnReasonDialog(requireContext()) {
            // The dialog calls back only with a non-blank reason, so submitTransfer never gets an
            // empty one.
            submitTransfer(it, TransferStatus.AcceptTransfer.statusCode)
        }.show()
    }

    override fun onSecondaryAction() {
        ReturnReasonDialog(requireContext()) {
            submitTransfer(
                it,
                TransferStatus.RejectTransfer.statusCode
            )
        }.show()
    }

    override fun getPrimaryButtonText() = StringResources.cheque_return_confirm

    /**
     * For example, an action whose inquiryState is TRANSFER_INQUIRY_STATE gets a reject button.
     * Any other state, or no action, returns null, which leaves only the confirm button.
     */
    override fun getSecondaryButtonText(): Int? {
        return when {
            actionArgument?.inquiryState == InquiryState.TRANSFER_INQUIRY_STATE -> {
                StringResources.cheque_return_reject
            }

            else -> null
        }
    }

    private fun submitTransfer(returnReason: String, statusCode: String) {
        // The wait dialog is shown before the request and hidden in onSuccess. Errors are handed
        // to onServiceError.
        showWaitDialog()
        transferService.sendChequeTransfer(object : DepositOwnerCallback<PichakTransferResponse> {
            override fun onSuccess(data: PichakTransferResponse) {
                hideWaitDialog()
                // A null status becomes an empty message text.
                MessageDialog(MessageDialogData(getString(StringResources.cheque_return), data.status ?: "") {
                    findNavController().popBackStack()
                }).show(parentFragmentManager, null)
            }

            override fun onError(error: ResponseError) {
                onServiceError(error)
            }

        }, PichakChequeTransferBody(sayyadId, cif, statusCode, returnReason, true)
        )
    }

    /**
     * Passing false makes the dialog non-cancelable, so back presses and outside touches do not
     * close it. Only the close icon or a valid submit dismisses it.
     */
    class ReturnReasonDialog(context: Context, callBack: ((String) -> Unit)) : AlertDialog(context, false, null) {
        init {
            val view = LayoutInflater.from(context).inflate(LayoutResources.dialog_cheque_return, null, false).also { view ->
                view.findViewById<View>(UiResourceIds.img_close_dialog)!!.setOnClickListener {
                    onCloseClick(it)
                }
                val button = view.findViewById<View>(UiResourceIds.btn_return_cheque)!!
                val text = view.findViewById<TextInputEditText>(UiResourceIds.et_return_description)!!.also {
                    it.requestFocus()
                }
                // Captured by both the text watcher and the submit click. It always holds the
                // latest cleaned text, so the submit reads the value current at click time.
                var desc = ""
                text.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Any error set by a failed submit is cleared as soon as the user edits.
                        text.error = null
                        // The reason is kept trimmed and on a single line
                        desc = s.toString().trim().replace("\n", "")
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                })
                button.setOnClickListener {
                    onSubmitClick(desc, callBack, text, it)
                }
            }
            // The content is set in init, so the dialog is complete before show is called.
            setView(view)
        }

        private fun onSubmitClick(desc: String, callBack: ((String) -> Unit), text: TextInputEditText, it: View) {
            // A blank reason keeps the dialog open and shows an error on the field instead of
            // calling back.
            if (!desc.isBlank()) {
                callBack(desc)
                // The callback runs first and starts the request, then the dialog closes.
                dismiss()
            } else {
                InputErrors.setInputError(text, StringResources.enter_cheque_return_reason)
            }
        }

        private fun onCloseClick(it: View) {
            dismiss()
        }
    }

    companion object {
        // The actions inquiry's way here (the older copy's), under the keys read above and by the base.
        fun newInstance(items: List<InquiryKeyValue>, pichakAction: PichakAction, sayyad: String, cif: String) =
            PichakReturnInquiryResultFragment().apply {
                // The keys match the lazy reads here and in the base. The items go in as an
                // ArrayList so they can be stored as Serializable.
                arguments = bundleOf("LIST" to ArrayList(items), "ACTION" to pichakAction, "SAYYAD" to sayyad, "CIF" to cif)
            }
    }
}
