/*
 * Turns a navigation Bundle back into the sheet's transaction and currency.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.model.Transaction

/** The transaction sheet's arguments, as StatementFragmentDirections puts them ("transaction", "currency"). */
data class MoreDetailsBottomSheetArgs(val shareInformation: Transaction, val currency: String) : NavArgs {
    companion object {
        /**
         * A missing currency becomes an empty string, while a missing transaction fails the
         * non-null cast.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            MoreDetailsBottomSheetArgs(bundle.getSerializable("transaction") as Transaction, bundle.getString("currency").orEmpty())
    }
}
