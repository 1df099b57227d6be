package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.Account

/** The cheque account selection's arguments: the flow ("id"), its title ("title") and a preset account. */
class AccountSelectionFragmentArgs(val flowId: String, val titleRes: Int, val account: Account?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AccountSelectionFragmentArgs(
            bundle.getString("id").orEmpty(),
            bundle.getInt("title"),
            bundle.getSerializable("account") as Account?
        )
    }
}
