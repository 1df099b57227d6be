/*
 * create builds NavDirections to the deposited cheques screen, carrying the account, the date
 * range and titleRes under the keys the destination reads.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import ir.dradevo.kilid.model.kept.DepositedCheques
import unnamed.UiResourceIds

/** Where the account selection goes once an account's deposited cheques are found: their list. */
class ChequeActionFactory {
    companion object {
        fun create(account: Account, titleRes: Int, result: DepositedCheques, fromDate: String, toDate: String): NavDirections = object : NavDirections {
            override val actionId = UiResourceIds.action_accountSelectionFragment_to_depositedChequesFragment
            // The dates pass through as the caller's strings, and the account goes under
            // "ACCOUNT_TAG".
            override val arguments = bundleOf("ACCOUNT_TAG" to account, "from_date" to fromDate, "to_date" to toDate, "title" to titleRes)
        }
    }
}
