/*
 * Reads the sheet list's one argument from a Bundle; with no "item" key, the item is null.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse

/** The chequebook whose sheets are listed; none from the Chakad home. */
data class ChequeSheetListFragmentArgs(val item: RequestedChequebooksResponse.RequestedChequebooksItem? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChequeSheetListFragmentArgs {
            // The bundle gets this class's loader first, so the parcelable item's class can be
            // found when it is read.
            bundle.classLoader = ChequeSheetListFragmentArgs::class.java.classLoader
            return ChequeSheetListFragmentArgs(bundle.getParcelable("item"))
        }
    }
}
