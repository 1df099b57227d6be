package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.pichak.registercheque.register.PichakRegisterArgs

/** The Pichak register screen's arguments: the cheque as its inquiry left it ("args"). */
class PichakRegisterFragmentArgs(val args: PichakRegisterArgs) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PichakRegisterFragmentArgs(bundle.getParcelable("args")!!)
    }
}
