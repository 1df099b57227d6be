/*
 * A base fragment that saves its host context in host and in callback when that context implements
 * those interfaces. Both fields stay null otherwise.
 */
package ir.dradevo.kilid.common.view.base

import android.content.Context

abstract class BasicAuthenticateFragment : BaseFragment() {

    var host: AuthenticateHost? = null
    var callback: AuthenticateCallback? = null

    interface AuthenticateCallback {
    }

    interface AuthenticateHost : AuthenticateCallback {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthenticateHost)
        {
            host = context
        }
        // AuthenticateHost extends AuthenticateCallback, so a host context fills both fields.
        if (context is AuthenticateCallback)
        {
            callback = context
        }
    }
}
