package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.Account

/** The cartable menu's argument: the deposit ("account"). */
class CartableMenuBottomSheetArgs(val account: Account) : NavArgs {
    /**
     * If the bundle has no "account", the null fails the cast to the non-null Account and throws.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = CartableMenuBottomSheetArgs(bundle.getSerializable("account") as Account)
    }
}
