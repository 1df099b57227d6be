package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.Account

/** The pay-bill screen's argument (payBillFragment's "account", the deposit that pays). */
data class PayBillNavArgs(val account: Account) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PayBillNavArgs(bundle.getSerializable("account") as Account)
    }
}
