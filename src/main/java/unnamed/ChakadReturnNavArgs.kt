package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * ReturnChequeFragment's arguments from ChakadInquiryNavigator (toReturn, toTransfer): the cheque
 * (chequeId) and whether the bank confirms it with a one-time code (transferOtpRequired). The
 * inquiry passes no amount or due date.
 */
class ChakadReturnNavArgs(
    val sayyadId: String,
    val amount: String,
    val dueDate: String,
    val isTransfer: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChakadReturnNavArgs(
            bundle.getString("chequeId").orEmpty(),
            bundle.getString("amount").orEmpty(),
            bundle.getString("dueDate").orEmpty(),
            bundle.getBoolean("transferOtpRequired"),
        )
    }
}
