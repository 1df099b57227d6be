/*
 * Reads a code prompt and a transfer body from its arguments, sends the body with the typed code
 * through ChakadTransferViewModel and reacts to that view model's events.
 */
package ir.dradevo.kilid.cheque.chakad.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ChakadOtpModel
import unnamed.ChakadTransferViewModel
import unnamed.ChequebookEffect
import unnamed.ChequebookIntent
import unnamed.PichakTransferBody
import unnamed.ViewEvent

/**
 * The one-time code that confirms a cheque's return (ReturnChequeFragment's CHAKAD_OTP_MODEL): the
 * return (CHAKAD_TRANSFER_MODEL) goes to the bank with the code; its success comes back as the
 * fragment result "result", a refused code stays on the sheet with the bank's message.
 */
class ChakadOtpBottomSheet : BaseBottomSheetDialogFragment() {
    /**
     * Koin's viewModel delegate scopes the instance to this sheet.
     */
    private val viewModel by viewModel<ChakadTransferViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_otp, container, false)

    /**
     * Covers the deprecated getParcelable(String) calls below.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments are required; a missing one throws as the view is created.
        val otp = requireArguments().getParcelable<ChakadOtpModel>("CHAKAD_OTP_MODEL")!!
        val transfer = requireArguments().getParcelable<PichakTransferBody>("CHAKAD_TRANSFER_MODEL")!!
        val input = view.findViewById<EditText>(R.id.otp_input)!!
        // The model's own message wins; otherwise the fallback text gets the mobile number, or an
        // empty string if there is none.
        view.findViewById<TextView>(R.id.otp_phone)!!.text = otp.message ?: getString(R.string.otp_sent_to, otp.mobile.orEmpty())
        view.findViewById<View>(R.id.otp_confirm)!!.setOnClickListener {
            val code = input.text.toString().trim()
            // An empty or blank code sends nothing. copy leaves the original body untouched, so
            // each tap starts from it and sends again.
            if (code.isNotEmpty()) viewModel.sendIntent(ChequebookIntent.SubmitSignature(transfer.copy(otp = code), null))
        }
        viewModel.observe(viewLifecycleOwner, doOnViewEvent = { event ->
            when (event) {
                is ChequebookEffect.ReturnSucceeded -> {
                    // Only success sets a result; closing the sheet any other way leaves none.
                    setFragmentResult("result", bundleOf("IS_TRANSFER_SUCCESSFUL" to true))
                    dismiss()
                }
                is ViewEvent.ErrorMessage -> input.error = event.message
            }
        })
    }
}
