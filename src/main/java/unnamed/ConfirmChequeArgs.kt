package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** ConfirmChequeFragment's arguments: the received cheque's Sayad id, amount and due date. */
class ConfirmChequeArgs(val sayyadId: String, val amount: String, val date: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConfirmChequeArgs(
            bundle.getString("sayyadId").orEmpty(),
            bundle.getString("amount").orEmpty(),
            bundle.getString("date").orEmpty()
        )
    }
}
