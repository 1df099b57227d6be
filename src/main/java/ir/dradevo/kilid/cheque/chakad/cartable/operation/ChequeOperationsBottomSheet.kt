/*
 * Reads a status id from the arguments, maps it to pairs of label and InquiryType, and adds one
 * button per pair. A tap sends that pair's type as the fragment result and closes the sheet.
 */
package ir.dradevo.kilid.cheque.chakad.cartable.operation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.cartable.model.Blocked
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType
import ir.dradevo.kilid.cheque.chakad.cartable.model.Issued
import ir.dradevo.kilid.cheque.chakad.cartable.model.PendingToConfirm
import ir.dradevo.kilid.cheque.chakad.cartable.model.Registered

/**
 * The operations a cartable cheque of a status offers; the one picked is answered as
 * "CHEQUE_OPERATIONS_CLICK_RESULT". Cashing and its undoing are done at the branch (NotImplemented).
 */
class ChequeOperationsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_cheque_operations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.requireViewById<LinearLayout>(R.id.cheque_operations)
        // A missing statusId reads as 0, which matches no status and falls through to the plain
        // inquiry.
        for ((title, type) in operations(requireArguments().getInt("statusId"))) {
            list.addView(Button(context).apply {
                setText(title)
                setOnClickListener {
                    // bundleOf stores the InquiryType enum as a Serializable under
                    // CHEQUE_OPERATIONS_MSG_ID_KEY.
                    setFragmentResult("CHEQUE_OPERATIONS_CLICK_RESULT", bundleOf("CHEQUE_OPERATIONS_MSG_ID_KEY" to type))
                    dismiss()
                }
            })
        }
    }

    /**
     * The branches compare against the ids of fresh instances: 1 for Registered, 7 for
     * PendingToConfirm, 8 for Blocked and 9 for Issued. Every other id, such as 2 for EnCashed or
     * 4 for Bounced, offers only the inquiry.
     */
    private fun operations(statusId: Int): List<Pair<Int, InquiryType>> = when (statusId) {
        // The cash entry is paired by hand because op would label NotImplemented with the inquiry
        // title. The same holds for the undo-cash entry of Blocked.
        Registered().statusId -> listOf(op(InquiryType.Transfer), op(InquiryType.Return),
            R.string.cartable_cheque_cash_operation_title to InquiryType.NotImplemented)
        PendingToConfirm().statusId -> listOf(op(InquiryType.Confirm))
        Blocked().statusId -> listOf(R.string.cartable_cheque_undo_cash_operation_title to InquiryType.NotImplemented)
        Issued().statusId -> listOf(op(InquiryType.Revoke))
        else -> listOf(op(InquiryType.Inquire))
    }

    private fun op(type: InquiryType) = type.title to type

    companion object {
        fun newInstance(statusId: Int) = ChequeOperationsBottomSheet().apply { arguments = bundleOf("statusId" to statusId) }
    }
}
