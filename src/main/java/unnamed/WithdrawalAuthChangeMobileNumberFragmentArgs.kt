/*
 * Reads the confirmation screen's two arguments from a navigation Bundle: a required
 * RegisterDepositType under "depositType" and an optional mobileNumber string.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.RegisterDepositType

/** The mobile-number confirmation's arguments: the number to confirm (none: the stored one) and the deposit type chosen. */
data class WithdrawalAuthChangeMobileNumberFragmentArgs(
    val mobileNumber: String?,
    val depositType: RegisterDepositType,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WithdrawalAuthChangeMobileNumberFragmentArgs {
            bundle.classLoader = WithdrawalAuthChangeMobileNumberFragmentArgs::class.java.classLoader
            // Only depositType is required; its absence throws IllegalArgumentException before any
            // object is built.
            val depositType = bundle.getSerializable("depositType") as RegisterDepositType?
                ?: throw IllegalArgumentException("Required argument \"depositType\" is missing")
            // getString returns null for an absent key, so a bundle without "mobileNumber" still
            // yields args with mobileNumber null.
            return WithdrawalAuthChangeMobileNumberFragmentArgs(bundle.getString("mobileNumber"), depositType)
        }
    }
}
