/*
 * Shows the result of a cheque inquiry and lets the user accept or reject the cheque, with the two
 * buttons inherited from the base fragment mapped to an accept dialog and a reject dialog. Either
 * dialog's confirm path shows loading and calls submitChequeStatus, which sends the status code,
 * the sayyad id, the CIF and an optional reason to changeChequeStatus. On success, a status dialog
 * that cannot be cancelled reports the result, and its only button returns to the pichak menu.
 * Arguments come from Factory.create, and of those keys this class reads only CIF and SAYYAD.
 */
package ir.dradevo.kilid.fragment.vitrin.pichak

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputEditText
import ir.dradevo.kilid.R
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ChequeConfirmStatus
import unnamed.ChequeStatusRequest
import unnamed.PichakAction
import unnamed.PichakInquiryItem
import unnamed.ViewUtils

class PichakConfirmFragment : PichakInquiryResultBaseFragment() {

    /**
     * The cast to non-null String throws if the key is absent, so the fragment must be built
     * through Factory.create and not with a bare constructor.
     */
    private val cif: String by lazy {
        requireArguments().getString("CIF") as String
    }
    private val sayyadId: String by lazy {
        requireArguments().getString("SAYYAD") as String
    }

    /**
     * Callers call showLoading before this, and onSuccess hides it. returnDesc stays null for an
     * accept and carries the typed reason for a reject. Failures go to handleNetworkError and no
     * dialog is shown.
     */
    private fun submitChequeStatus(status: ChequeConfirmStatus, returnDesc: String? = null) {
        dataManager().remote().pichak().changeChequeStatus(object : ApiCallback<Int> {
            override fun onSuccess(response: Int?) {
                hideLoading()

                StatusDialog(requireContext(), status) {
                    returnToPichakMenu()
                }.apply {
                    // With cancelling turned off, back or an outside tap cannot close the dialog,
                    // so the user must press Finish, which always leads to returnToPichakMenu.
                    setCancelable(false)
                    show()
                }
            }

            override fun onFailure(e: ApiError?) {
                handleNetworkError(e)
            }
        }, ChequeStatusRequest(sayyadId, cif, status.code, returnDesc))
    }

    override fun onSecondaryButtonClick() {
        // The callback receives the validated reason text from RejectDialog and passes it on as
        // returnDesc.
        RejectDialog(requireContext()) {
            showLoading()
            submitChequeStatus(ChequeConfirmStatus.REJECT_CHEQUE, it)
        }.show()
    }

    override val secondaryButtonText: Int? = R.string.reject_cheque

    override val primaryButtonText: Int = R.string.confirm_cheque

    override fun onPrimaryAction() {
        AcceptDialog(requireContext()) {
            showLoading()
            submitChequeStatus(ChequeConfirmStatus.ACCEPT_CHEQUE)
        }.show()
    }

    companion object Factory {
        fun create(items: List<PichakInquiryItem>, cif: String, sayyadId: String,
            pichakAction: PichakAction): PichakConfirmFragment {

            return PichakConfirmFragment().apply {
                arguments = bundleOf(
                    "LIST" to items,
                    "CIF" to cif,
                    "SAYYAD" to sayyadId,
                    "ACTION" to pichakAction
                )
            }
        }
    }

    /**
     * In this layout btnReject only closes the dialog as a cancel, and nothing is sent. btnConfirm
     * dismisses first and then runs the callback, so loading appears after the dialog is gone.
     */
    class AcceptDialog(context: Context,
        acceptCallBack: () -> Unit) : AlertDialog(context) {

        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_pichak_confirm, null, false)

            view.findViewById<View>(R.id.btnReject).setOnClickListener {
                dismiss()
            }

            view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
                dismiss()
                acceptCallBack()
            }

            setView(view)
        }
    }

    class RejectDialog(context: Context,
        callBack: (String) -> Unit) : AlertDialog(context) {

        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_pichak_reject, null, false)

            val edtDesc = view.findViewById<TextInputEditText>(R.id.etReason)

            edtDesc.requestFocus()

            // Only the text watcher updates this, so pressing reject before typing anything sees
            // an empty string and shows the error.
            var description = ""

            view.findViewById<View>(R.id.btnCancel).setOnClickListener {
                dismiss()
            }

            view.findViewById<View>(R.id.btnReject).setOnClickListener {
                // Newlines are stripped before the blank check, so "\n\n" is refused. For " a\n"
                // the check passes, and the original text, newlines included, is sent.
                if (description.replace("\n", "").isNotBlank()) {
                    dismiss()
                    callBack(description)
                } else {
                    ViewUtils.showError(edtDesc, R.string.return_desc_w)
                }
            }

            edtDesc.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // Clears any error shown by a failed reject press as soon as the user edits
                    // the text.
                    edtDesc.error = null
                    description = editable.toString()
                }
            })

            setView(view)
        }
    }

    class StatusDialog(context: Context, status: ChequeConfirmStatus,
        callBack: () -> Unit) : AlertDialog(context) {

        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_pichak_successful, null, false)

            // The status's own description is used as the title and is also inserted into the
            // success message format string.
            val title = context.getString(status.descId)
            view.findViewById<TextView>(R.id.tvTitle).text = title
            view.findViewById<TextView>(R.id.tvMessage).text =
                context.getString(R.string.pichak_action_success, title)

            view.findViewById<View>(R.id.btnFinish).setOnClickListener {
                dismiss()
                callBack()
            }

            setView(view)
        }
    }
}
