package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.presentation.model.TransferInfoUserValidation

/** The navigation arguments of TransferInfoBottomSheet: the transfer to confirm. */
class TransferInfoViewModel(val info: TransferInfoUserValidation) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TransferInfoViewModel(bundle.getParcelable("info")!!)
    }
}
