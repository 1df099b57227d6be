package ir.dradevo.kilid.presentation.ui.fragment.paymentRequest

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import unnamed.UiResourceIds

/** The cartable's add button: a new payment request from the deposit, at its destination step. */
object PaymentRequestNavigation {
    fun toCartable(account: Account): NavDirections = object : NavDirections {
        override val actionId = UiResourceIds.action_mainFragment_to_paymentRequestDestinationInfoFragment
        override val arguments = bundleOf("sourceDeposit" to account.accountNo)
    }
}
