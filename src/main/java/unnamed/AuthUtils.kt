package unnamed

import java.util.UUID

object AuthUtils {
    /** A new code naming one confirmation by the user (the payment token of BaseFragment.authorize). */
    @JvmStatic fun newRequestCode(): String = UUID.randomUUID().toString()
}
