/*
 * Base for authentication screens that picks up callbacks from the host it attaches to. Because
 * AuthListener extends BaseListener, a host that implements AuthListener fills both fields. A host
 * that implements neither leaves both null.
 */
package ir.dradevo.kilid.presentation.ui.fragment

import android.content.Context
import android.view.View
import ir.dradevo.kilid.common.view.base.BaseFragment

abstract class BasicAuthenticateFragment : BaseFragment() {

    private val viewCache = mutableMapOf<Int, View?>()

    var authListener: AuthListener? = null
    var baseListener: BaseListener? = null

    /**
     * The fields are only ever set here, so they stay null until the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthListener) {
            this.authListener = context
        }
        if (context is BaseListener) {
            this.baseListener = context
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface BaseListener

    interface AuthListener : BaseListener

}
