/*
 * Lets the user confirm or reject a cheque shown by the inquiry-result base screen. The primary
 * button opens AcceptDialog and the secondary opens ReasonDialog. Each path ends in submitAction,
 * which sends a request built from the CIF and SAYYAD arguments, the action code and an optional
 * reason through the injected repository. On success a StatusDialog reports the action and its
 * button pops the navigation stack. On failure the error message is shown. Arguments must be in
 * place, as Factory.create sets them, before cif or sayyad is first read.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin.pichak

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import ir.dradevo.kilid.R
import org.koin.android.ext.android.inject
import unnamed.ChequeAction
import unnamed.ChequeActionRequest
import unnamed.InputErrors
import unnamed.PichakRepository
import unnamed.ApiError as RequestError
import unnamed.ResultCallback
import unnamed.UiResourceIds
import androidx.core.os.bundleOf
import ir.dradevo.kilid.common.domain.model.PichakAction
import ir.dradevo.kilid.model.InquiryKeyValue

class PichakConfirmFragment : PichakInquiryResultBaseFragment() {
    private val viewModel: PichakRepository by inject()
    fun getTitleRes() = R.string.vitrinConfirmCheque
    fun getSubtitleRes() = R.string.vitrinConfirmChequeDesc

    override fun getPrimaryButtonText(): Int = R.string.confirm_cheque

    override fun getSecondaryButtonText(): Int? = R.string.reject_cheque
    /**
     * Read lazily on first use; a missing key fails here, because a null from getString cannot be
     * cast to String.
     */
    private val cif by lazy { requireArguments().getString("CIF") as String }
    private val sayyad by lazy { requireArguments().getString("SAYYAD") as String }

    override fun onPrimaryAction() {
        // The dialog shows no loading state itself; loading starts only after the user taps
        // accept.
        AcceptDialog(requireContext()) {
            showLoading()
            submitAction(ChequeAction.ACCEPT_CHEQUE, null)
        }.show()
    }

    override fun onSecondaryAction() {
        ReasonDialog(requireContext()) { reason ->
            showLoading()
            submitAction(ChequeAction.REJECT_CHEQUE, reason)
        }.show()
    }

    private fun submitAction(status: ChequeAction, reason: String?) {
        // Reason stays null for an accept and carries the user's text for a reject.
        val action = ChequeActionRequest(sayyad, cif, status.code, reason)

        viewModel.submitChequeAction(object : ResultCallback<Int> {
            override fun onSuccess(result: Int?) {
                hideLoading()
                // Non-cancelable, so back press or an outside tap cannot close it, and btnConfirm
                // is the only way out, which also triggers navigation.
                StatusDialog(requireContext(), status) {
                    // Inclusive pop removes the actions inquiry destination as well, so the user
                    // lands on whatever screen was below it.
                    findNavController().popBackStack(UiResourceIds.pichakActionsInquiryFragment, true)
                }.also { it.setCancelable(false) }.show()
            }

            override fun onFailure(error: RequestError) {
                this@PichakConfirmFragment.showError(error.message)
            }
        }, action)
    }

    internal class ReasonDialog(
        context: Context,
        callBack: (String) -> Unit
    ) : AlertDialog(context) {
        init {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.dialog_pichak_reason, null, false)
            val etReason = view.findViewById<TextInputEditText>(R.id.etReason)!!
            etReason.requestFocus()

            // Mirrors the field's text through the watcher below, so the reject handler reads it
            // without querying the view.
            var reason = ""

            view.findViewById<View>(R.id.btnClose)!!.setOnClickListener {
                dismiss()
            }

            view.findViewById<View>(R.id.btnReject)!!.setOnClickListener {
                // Text made only of newlines or spaces counts as empty and shows the input error.
                // The callback still receives the raw text, newlines included.
                if (reason.replace("\n", "").isNotBlank()) {
                    // Dismissed before the callback, so loading and the request run with the
                    // dialog already gone.
                    dismiss()
                    callBack(reason)
                } else {
                    InputErrors.setInputError(etReason, R.string.error_change_desc)
                }
            }

            etReason.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // Clearing the error on every edit removes the message set by the reject
                        // button as soon as the user types again.
                        etReason.error = null
                        reason = s.toString()
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }
                }
            )
            setView(view)
        }
    }

    internal class AcceptDialog(
        context: Context,
        acceptCallBack: () -> Unit
    ) : AlertDialog(context) {
        init {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.dialog_pichak_accept, null, false)
            // In this dialog btnReject only cancels; it does not start the reject flow.
            view.findViewById<View>(R.id.btnReject)!!.setOnClickListener {
                dismiss()
            }
            view.findViewById<View>(R.id.btnAccept)!!.setOnClickListener {
                dismiss()
                acceptCallBack()
            }
            setView(view)
        }
    }

    internal class StatusDialog(
        context: Context,
        status: ChequeAction,
        callBack: () -> Unit
    ) : AlertDialog(context) {
        init {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.dialog_pichak_status, null, false)

            // The action's description string is used both as the title and as the argument of the
            // "successfully registered" format.
            val statusStr = context.getString(status.descId)
            view.findViewById<TextView>(R.id.txtTitle)!!.text = statusStr
            view.findViewById<TextView>(R.id.txtStatus)!!.text = context.getString(R.string.x_successfully_registered, statusStr)

            view.findViewById<View>(R.id.btnConfirm)!!.setOnClickListener {
                dismiss()
                callBack()
            }
            setView(view)
        }
    }

    companion object Factory {
        // The actions inquiry's way here (the older copy's), under the keys read above and by the base.
        fun create(items: List<InquiryKeyValue>, cif: String, sayyadId: String, pichakAction: PichakAction) =
            PichakConfirmFragment().apply {
                arguments = bundleOf("LIST" to ArrayList(items), "CIF" to cif, "SAYYAD" to sayyadId, "ACTION" to pichakAction)
            }
    }
}
