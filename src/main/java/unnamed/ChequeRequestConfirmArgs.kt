/*
 * Rebuilds the confirm screen's arguments from a Bundle. A missing amount becomes the empty
 * string, and a missing cheque stays null.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.DepositCheque

/** ChequeRequestConfirmFragment's arguments: the sheet count ("amount") and the deposit ("cheque"). */
class ChequeRequestConfirmArgs(private val amount: String, private val cheque: DepositCheque?) : NavArgs {
    fun amount() = amount

    fun cheque() = cheque

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChequeRequestConfirmArgs(
            bundle.getString("amount").orEmpty(),
            bundle.getParcelable("cheque")
        )
    }
}
