/*
 * Hosts one of two child tabs in the content container, and a subclass decides which one to show
 * when the view is created. Subclasses supply the intent filter and both tab fragments. While the
 * fragment is started, any local broadcast that matches the filter swaps the primary tab back in.
 * Each swap asks the child back stack to pop before it replaces the container's fragment.
 */
package ir.dradevo.kilid.presentation.ui.fragment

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
import ir.dradevo.kilid.common.view.base.BaseFragment

abstract class AbstractTabHolderFragment : BaseFragment() {

    private val tabViews = mutableMapOf<Int, View>()

    // Shows the primary tab again whenever a matching broadcast arrives
    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            replaceChildFragment(createPrimaryTab())
        }
    }

    /**
     * Called on every onStart, so the filter is rebuilt each time the receiver is registered.
     */
    abstract fun createIntentFilter(): IntentFilter

    abstract fun isPrimaryTabActive(): Boolean

    abstract fun createPrimaryTab(): BaseFragment

    abstract fun createSecondaryTab(): BaseFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater.inflate(R.layout.fragment_tab_event_guid, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is decided anew each time a view is created, based on the subclass's current
        // answer.
        val child = when {
            isPrimaryTabActive() -> createPrimaryTab()
            else -> createSecondaryTab()
        }
        replaceChildFragment(child)
    }

    fun replaceChildFragment(fragment: Fragment) {
        // The range is inclusive, so it queues backStackEntryCount + 1 pop requests. popBackStack
        // is asynchronous, so the pops run after this method returns.
        for (i in 0..childFragmentManager.backStackEntryCount) {
            childFragmentManager.popBackStack()
        }
        childFragmentManager.beginTransaction().replace(R.id.content_container, fragment).commit()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits reloads to the started state.
        // A null context skips both.
        context?.also {
            LocalBroadcastManager.getInstance(it).registerReceiver(reloadReceiver, createIntentFilter())
        }
    }

    override fun onStop() {
        super.onStop()
        context?.also {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(reloadReceiver)
        }
    }

    open fun clearViewCache() {
        tabViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
