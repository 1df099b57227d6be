/*
 * Lets the user return an inquired cheque by accepting or rejecting its transfer, with a reason
 * that must be entered. Both actions open ReasonInputDialog. Its confirmed text goes to
 * submitReturn along with the matching TransferAction code. submitReturn builds a ReturnRequest
 * from the Sayyad ID and CIF in the arguments, shows the server's message, and returns to the
 * pichak menu. The secondary button text is given only for TRANSFER_INQUIRY_STATE, and the
 * arguments come from newInstance under the keys the lazy fields read.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import ir.dradevo.kilid.R
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ChequeItem
import unnamed.InputErrors
import unnamed.MessageDialog
import unnamed.PichakAction
import unnamed.PichakState
import unnamed.ReturnRequest
import unnamed.ReturnResult
import unnamed.TransferAction

class PichakReturnInquiryResultFragment : PichakInquiryResultBaseFragment() {

    /**
     * The lazy read defers requireArguments until first use, after newInstance has attached the
     * bundle.
     */
    private val cif by lazy { requireArguments().getSerializable("CIF") as String }
    private val sayyad by lazy { requireArguments().getSerializable("SAYYAD") as String }
    private val action2 by lazy { requireArguments().getSerializable("ACTION") as PichakAction }

    fun submitReturn(reason: String, returnStatus: String) {
        showProgress()
        // The request carries the Sayyad ID, the CIF, the status code, the reason and a true flag.
        services().pichak().inquiry().submit(object : ApiCallback<ReturnResult> {
            override fun onSuccess(result: ReturnResult) {
                hideProgress()
                // The return to the pichak menu happens only from the message dialog's callback,
                // not as soon as the request succeeds.
                MessageDialog(requireContext(), R.string.cheque_return, result.message) {
                    returnToPichakMenu()
                }.show()
            }

            override fun onError(error: ApiError) {
                showError(error)
            }

        }, ReturnRequest(sayyad, cif, returnStatus, reason, true))
    }

    override fun onPrimaryAction() {
        ReasonInputDialog(requireContext(), callBack = {
            submitReturn(it, TransferAction.AcceptTransfer.code())
        }).show()
    }

    override fun onSecondaryAction() {
        ReasonInputDialog(requireContext(), callBack = {
            submitReturn(it, TransferAction.RejectTransfer.code())
        }).show()
    }

    override fun getPrimaryButtonText(): Int {
        return R.string.cheque_return_submit
    }

    override fun getSecondaryButtonText(): Int? {
        // For any state other than TRANSFER_INQUIRY_STATE this returns null.
        return if (action2.state == PichakState.TRANSFER_INQUIRY_STATE) {
            R.string.cheque_return_cancel
        } else {
            null
        }
    }

    internal class ReasonInputDialog(context: Context, callBack: (reason: String) -> Unit) :
        AlertDialog(context) {

        init {
            // desc holds the last cleaned text and is shared by the text watcher and the confirm
            // click.
            var desc = ""
            val view = LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_input, null, false)
            view.findViewById<View>(R.id.imgClose).setOnClickListener(this::onCloseClick)
            val button = view.findViewById<View>(R.id.btnConfirm)
            val edtDesc = view.findViewById<TextInputEditText>(R.id.etDesc)
            edtDesc.requestFocus()
            edtDesc.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Clearing the error on each edit removes the message left by an earlier blank
                    // confirm.
                    edtDesc.error = null
                    // The text is trimmed first and then has its newlines removed, so "  a\nb "
                    // becomes "ab".
                    desc = s.toString().trim().replace("\n", "")
                }

            })
            button.setOnClickListener {
                // A blank reason shows an error and keeps the dialog open; otherwise the callback
                // runs before the dialog is dismissed.
                if (desc.isBlank()) {
                    InputErrors.showError(edtDesc, R.string.enter_desc)
                } else {
                    callBack(desc)
                    dismiss()
                }
            }
            setView(view)
        }

        private fun onCloseClick(view: View) {
            dismiss()
        }

    }

    companion object {
        fun newInstance(
            items: List<ChequeItem>,
            pichakAction: PichakAction,
            sayyad: String?,
            cif: String?
        ) =
            PichakReturnInquiryResultFragment().apply {
                // The keys match the ones the lazy fields read: "CIF", "SAYYAD" and "ACTION".
                arguments = bundleOf(
                    "LIST" to items,
                    "ACTION" to pichakAction,
                    "SAYYAD" to sayyad,
                    "CIF" to cif
                )
            }
    }
}
