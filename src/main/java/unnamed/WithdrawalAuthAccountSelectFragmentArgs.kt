/*
 * Holds the one required navigation argument, a RegisterStepResponse under the key "response", and
 * rebuilds it from a Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse

/** withdrawal_auth_graph: the account choice's argument, the step response with the customer's deposits. */
data class WithdrawalAuthAccountSelectFragmentArgs(val response: RegisterStepResponse) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WithdrawalAuthAccountSelectFragmentArgs {
            // The class loader is set first so that getSerializable can resolve the app's
            // RegisterStepResponse class when the bundle is unparcelled.
            bundle.classLoader = WithdrawalAuthAccountSelectFragmentArgs::class.java.classLoader
            // A missing key or a null value throws IllegalArgumentException, and a value of
            // another type fails the cast with ClassCastException.
            val response = bundle.getSerializable("response") as RegisterStepResponse?
                ?: throw IllegalArgumentException("Required argument \"response\" is missing")
            return WithdrawalAuthAccountSelectFragmentArgs(response)
        }
    }
}
