/*
 * The two newInstance overloads decide where the entered code goes. When the arguments hold
 * "request", the confirm button returns the code as fragment result "result" under "otp", which
 * getOtp reads back. Otherwise the code is sent as OtpIntent.Entered to the parent fragment's
 * EventViewModel.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthResult
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.EventViewModel
import unnamed.OtpInfo
import unnamed.OtpIntent

/**
 * Asks for the one-time code the bank sent to the phone for a payment; the code goes to the
 * screen's EventViewModel, which holds the payment waiting for it.
 */
class OtpBottomSheet : BaseBottomSheetDialogFragment() {
    companion object {
        fun newInstance(phone: String?, payment: UserAuthResult) = OtpBottomSheet().apply {
            arguments = bundleOf("phone" to phone, "action" to payment.action?.name)
        }

        /** The details screen's form: the code comes back as its fragment result "result". */
        fun newInstance(request: PaymentRequest, info: OtpInfo) = OtpBottomSheet().apply {
            arguments = bundleOf("phone" to info.phone, "request" to request)
        }

        /**
         * Returns null when the bundle holds no "otp" string.
         */
        fun getOtp(result: Bundle): String? = result.getString("otp")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing phone argument shows the message with an empty number rather than failing.
        view.findViewById<TextView>(R.id.otp_phone)!!.text = getString(R.string.otp_sent_to, requireArguments().getString("phone").orEmpty())
        view.findViewById<View>(R.id.otp_confirm)!!.setOnClickListener {
            // Trimming turns " 1234 " into "1234"; a blank field sends nothing and leaves the
            // sheet open.
            val code = view.findViewById<EditText>(R.id.otp_input)!!.text.toString().trim()
            if (code.isEmpty()) return@setOnClickListener
            if (requireArguments().containsKey("request")) {
                setFragmentResult("result", bundleOf("otp" to code))
            } else {
                // requireParentFragment throws unless the sheet was shown from a fragment's child
                // fragment manager, so this path needs that parent. Koin then returns the
                // EventViewModel scoped to that parent.
                requireParentFragment().getViewModel<EventViewModel>().sendEvent(OtpIntent.Entered(code))
            }
            dismiss()
        }
    }
}
