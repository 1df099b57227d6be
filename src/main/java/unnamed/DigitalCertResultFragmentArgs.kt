/*
 * Passes the certificate data to the result screen inside a Bundle. toBundle and fromBundle both
 * use the key "digitalCertData", and each must match the other.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.cheque.chakad.digitalsign.DigitalCertData

/** DigitalCertResultFragment's argument: the issued certificate's data. */
class DigitalCertResultFragmentArgs(val digitalCertData: DigitalCertData) : NavArgs {
    fun toBundle() = Bundle().apply { putParcelable("digitalCertData", digitalCertData) }

    companion object {
        /**
         * Throws NullPointerException when the bundle lacks the key or holds null under it,
         * because of the !! assertion.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) =
            DigitalCertResultFragmentArgs(bundle.getParcelable<DigitalCertData>("digitalCertData")!!)
    }
}
