/*
 * Each function wraps an action id from UiResourceIds and a Bundle of arguments into NavDirections
 * for a NavController to follow.
 */
package ir.dradevo.kilid.presentation.ui.bottomsheet

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.Account
import unnamed.UiResourceIds

/** Where the cartable menu goes: the deposit's statement, its transferred cheques and its payment conditions. */
object CartableNavigationActions {
    fun statement(account: Account): NavDirections =
        directions(UiResourceIds.action_cartableBottomSheet_to_statementFragment, bundleOf("account" to account))

    fun chequeTransferred(id: String, title: Int, account: Account): NavDirections =
        directions(UiResourceIds.action_cartableBottomSheet_to_accountSelectionFragment,
            bundleOf("id" to id, "title" to title, "account" to account))

    /**
     * Here the account goes under "ACCOUNT_TAG", not "account", so the destination must read that
     * key.
     */
    fun transfer(account: Account): NavDirections =
        directions(UiResourceIds.action_cartableBottomSheet_to_depositRulesFragment, bundleOf("ACCOUNT_TAG" to account))

    /**
     * An anonymous NavDirections returning the given action id and the prebuilt bundle unchanged.
     */
    private fun directions(id: Int, args: android.os.Bundle) = object : NavDirections {
        override val actionId = id
        override val arguments = args
    }
}
