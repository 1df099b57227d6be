/*
 * Rebuilds the statement screen's argument from a Bundle, casting the Serializable under "account"
 * to Account; a missing entry throws.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.Account

/** The statement screen's argument (statementFragment's "account"). */
data class StatementViewModel(val account: Account) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StatementViewModel(bundle.getSerializable("account") as Account)
    }
}
