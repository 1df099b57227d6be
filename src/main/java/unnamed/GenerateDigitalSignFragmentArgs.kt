package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs

/** GenerateDigitalSignFragment's argument: the account the certificate's fee is paid from ("" for none). */
class GenerateDigitalSignFragmentArgs(val depositNumber: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = GenerateDigitalSignFragmentArgs(bundle.getString("depositNumber").orEmpty())
    }
}
