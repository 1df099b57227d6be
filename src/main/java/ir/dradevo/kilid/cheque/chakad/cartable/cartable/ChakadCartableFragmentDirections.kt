/*
 * Builds the one navigation action from the cartable to the cheque inquiry, with the picked cheque
 * as its arguments.
 */
package ir.dradevo.kilid.cheque.chakad.cartable.cartable

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType

/** From the cartable to the inquiry of the picked cheque (ChakadInquiryArgs), before its operation. */
object ChakadCartableFragmentDirections {
    fun actionToChequeInquiry(
        sayadId: String?, nationalCode: String, amount: String?, dueDate: String?,
        inquiryType: InquiryType, serial: String, description: String?
    ): NavDirections = object : NavDirections {
        override val actionId = R.id.action_chakadCartableFragment_to_chequeInquiry
        // The same Sayad id goes under both chequeId and sayadId, and the one serial under both
        // returnSerial and revokeSerial. Nulls are allowed, and the InquiryType enum is stored as
        // a Serializable.
        override val arguments = bundleOf(
            "chequeId" to sayadId, "sayadId" to sayadId, "nationalCode" to nationalCode, "amount" to amount,
            "dueDate" to dueDate, "inquiryType" to inquiryType, "returnSerial" to serial, "revokeSerial" to serial,
            "description" to description
        )
    }
}
