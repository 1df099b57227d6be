package ir.dradevo.kilid.presentation.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ir.dradevo.kilid.R
import ir.dradevo.kilid.common.domain.model.ConfirmType
import ir.dradevo.kilid.common.view.base.BaseBottomSheetDialogFragment

/**
 * What the user must accept before a payment of the request (its confirm type: a PAYA or SATNA
 * transfer, a long-term deposit); confirming hands the payment's action back under REQUEST_KEY.
 */
class PayConfirmBottomSheet : BaseBottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_pay_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = requireArguments().getSerializable("confirmType") as ConfirmType
        view.findViewById<TextView>(R.id.confirm_message)!!.setText(
            if (type == ConfirmType.PayaAndSatna) R.string.pay_confirm_paya_satna else R.string.pay_confirm_long_term)
        view.findViewById<View>(R.id.confirmButton)!!.setOnClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf(ACTION_KEY to requireArguments().getSerializable("action")))
            dismiss()
        }
    }

    companion object {
        const val REQUEST_KEY = "pay_confirm"
        const val ACTION_KEY = "action"
    }
}
