/*
 * Holds two Chabok tabs: the messages tab when AppSession reports a login, otherwise the login
 * tab. It also owns the phone-activation action, which is used both by the intent
 * ChabokLoginFragment broadcasts and by this holder's filter.
 */
package ir.dradevo.kilid.presentation.ui.fragment.vitrin

import android.content.Intent
import android.content.IntentFilter
import ir.dradevo.kilid.presentation.ui.fragment.AbstractTabHolderFragment
import unnamed.AppSession

class ChabokTabHolderFragment : AbstractTabHolderFragment() {
    companion object IntentFactory {
        /**
         * createIntent and createIntentFilter share this action string, so they always match.
         */
        private const val ACTION = "PHONE_ACTIVATED"

        fun createIntent(): Intent = Intent(ACTION)
    }

    override fun createIntentFilter(): IntentFilter = IntentFilter(ACTION)
    override fun isPrimaryTabActive(): Boolean = AppSession.isLoggedIn()
    override fun createPrimaryTab(): ChabokMessagesFragment = ChabokMessagesFragment()
    override fun createSecondaryTab(): ChabokLoginFragment = ChabokLoginFragment()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
