/*
 * Turns the Bundle that navigation hands ChakadInquiryFragment into typed fields. The five string
 * fields stay null when their key is absent. The two enum values never come back null, because
 * each falls back to a default.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.cheque.chakad.action.model.ChakadCashType
import ir.dradevo.kilid.cheque.chakad.cartable.model.InquiryType

/** ChakadInquiryFragment's arguments: the cheque, the operation it leads to and, for cashing, which. */
class ChakadInquiryArgs(
    val chequeId: String?,
    val sayadId: String?,
    val branchCode: String?,
    val returnSerial: String?,
    val revokeSerial: String?,
    val inquiryType: InquiryType,
    val cashType: ChakadCashType,
) : NavArgs {
    companion object {
        /**
         * A missing inquiryType becomes InquiryType.NotImplemented and a missing cashType becomes
         * ChakadCashType.Cash. If a key holds a serializable of another type, the cast throws
         * ClassCastException. getSerializable(String) is deprecated on newer API levels, hence the
         * suppression.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = ChakadInquiryArgs(
            bundle.getString("chequeId"),
            bundle.getString("sayadId"),
            bundle.getString("branchCode"),
            bundle.getString("returnSerial"),
            bundle.getString("revokeSerial"),
            bundle.getSerializable("inquiryType") as InquiryType? ?: InquiryType.NotImplemented,
            bundle.getSerializable("cashType") as ChakadCashType? ?: ChakadCashType.Cash,
        )
    }
}
