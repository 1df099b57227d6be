/*
 * Supplies AbstractTabHolderFragment with a messages fragment as the first page and a login
 * fragment as the second. The first-selected flag comes from LockPrefs.isPhoneActivated. Its
 * filter matches the "PHONE_ACTIVATED" action that createIntent builds.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.content.Intent
import android.content.IntentFilter
import unnamed.LockPrefs

class ChabokTabHolderFragment : AbstractTabHolderFragment() {

    companion object {

        fun createIntent(): Intent {
            return Intent("PHONE_ACTIVATED")
        }

    }

    override fun getIntentFilter(): IntentFilter {
        return IntentFilter("PHONE_ACTIVATED")
    }

    override fun isFirstSelected(): Boolean {
        return LockPrefs.isPhoneActivated()
    }

    override fun getFirstFragment(): ChabokMessagesFragment {
        return ChabokMessagesFragment()
    }

    override fun getSecondFragment(): ChabokLoginFragment {
        return ChabokLoginFragment()
    }

}
