/*
 * Hosts one of two child fragments in a single container and swaps between them. Subclasses supply
 * both fragments, which one shows first, and the filter for a local broadcast. While the fragment
 * is started, any matching broadcast switches the container back to the first fragment. Each
 * switch clears the child back stack before replacing the container's content.
 */
package ir.dradevo.kilid.fragment.vitrin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ir.dradevo.kilid.R
import ir.dradevo.kilid.fragment.BaseFragment

abstract class AbstractTabHolderFragment : BaseFragment() {

    protected abstract val intentFilter: IntentFilter
    protected abstract val firstFragment: BaseFragment
    protected abstract val secondFragment: BaseFragment
    protected abstract val isFirstSelected: Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_viewpager, container, false)
    }

    override fun onStart() {
        super.onStart()
        context?.let {
            // Registered in onStart and removed in onStop, so a broadcast sent while the fragment
            // is stopped does not change the tab.
            LocalBroadcastManager.getInstance(it).registerReceiver(tabChangeReceiver, intentFilter)
        }
    }

    override fun onStop() {
        super.onStop()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(tabChangeReceiver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showTab(if (isFirstSelected) firstFragment else secondFragment)
    }

    /**
     * Ignores the intent's contents: every broadcast matching intentFilter selects firstFragment,
     * whatever isFirstSelected says.
     */
    private val tabChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            showTab(firstFragment)
        }
    }

    protected fun showTab(fragment: Fragment) {
        with(childFragmentManager) {
            // Empties the child back stack so the old tab leaves no entries behind. The inclusive
            // range runs backStackEntryCount + 1 times, and a pop on an already empty stack
            // returns false and changes nothing.
            for (i in 0..backStackEntryCount) {
                popBackStackImmediate()
            }
            with(beginTransaction()) {
                replace(R.id.vitrinTabStupidContainer, fragment)
                commit()
            }
        }
    }

}
