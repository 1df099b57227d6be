/*
 * Builds a two-page tab holder: an account list first and KilidFragment second, with the first
 * page selected only while LockPrefs.isActivated is true. createSignActivatedIntent builds an
 * Intent whose action is the same string that getIntentFilter matches.
 */
package ir.dradevo.kilid.fragment.vitrin.kilid

import android.content.Intent
import android.content.IntentFilter

import ir.dradevo.kilid.fragment.AccountListFragment
import ir.dradevo.kilid.fragment.vitrin.AbstractTabHolderFragment

import unnamed.LockPrefs

class KilidTabHolderFragment : AbstractTabHolderFragment() {
    override fun getIntentFilter() = IntentFilter(SIGN_ACTIVATED)

    override fun isFirstSelected(): Boolean {
        return LockPrefs.isActivated
    }

    override fun getFirstFragment(): AccountListFragment {
        return AccountListFragment()
    }

    override fun getSecondFragment(): KilidFragment {
        return KilidFragment()
    }

    companion object {
        private const val SIGN_ACTIVATED = "SIGN_ACTIVATED"

        fun createSignActivatedIntent(): Intent {
            return Intent(SIGN_ACTIVATED)
        }
    }
}
