package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** The Sayad id of the sheet whose details are shown. */
data class ChequeSheetDetailFragmentArgs(val chequeId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ChequeSheetDetailFragmentArgs(bundle.getString("chequeId")!!)
    }
}
