/*
 * Gives its tab-holder base class an account list as the primary tab and KilidConfirmSignFragment
 * as the secondary tab. UserInfo.isActive decides whether the primary tab counts as active, and an
 * IntentFilter for the "SIGN_ACTIVATED" action is supplied alongside.
 */
package ir.dradevo.kilid.presentation.ui.fragment.authenticate

import android.content.IntentFilter
import ir.dradevo.kilid.common.data.userinfo.UserInfo
import ir.dradevo.kilid.common.view.base.BaseFragment
import ir.dradevo.kilid.presentation.ui.fragment.AbstractTabHolderFragment
import ir.dradevo.kilid.presentation.ui.fragment.AccountListFragment
import ir.dradevo.kilid.presentation.ui.fragment.AccountListFragment as AccountListFragmentOld
import unnamed.AppContext

class KilidTabHolderFragment : AbstractTabHolderFragment(){
    override fun createPrimaryTab(): BaseFragment  = if (AppContext.isNewAccountListEnabled()) {
        AccountListFragment()
    } else {
        AccountListFragmentOld()
    }

    /**
     * This is the same action string DrawerFragment registers for when it refreshes its menu and
     * header.
     */
    override fun createIntentFilter(): IntentFilter = IntentFilter("SIGN_ACTIVATED")

    override fun isPrimaryTabActive() = UserInfo.isActive

    override fun createSecondaryTab() = KilidConfirmSignFragment()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
