/*
 * Base for authentication screens that hand their results to the context they are attached to.
 * onAttach stores that context as callback and as host when it implements those interfaces.
 * submitAuthentication and startResendTimer then pass their arguments straight to the callback and
 * do nothing when none was stored.
 */
package ir.dradevo.kilid.fragment.vitrin.authenticate

import android.content.Context

import ir.dradevo.kilid.fragment.BaseFragment

abstract class BasicAuthenticateFragment : BaseFragment() {
    var callback: AuthCallback? = null
    var host: AuthHost? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // AuthCallback extends AuthHost, so a context implementing it fills both fields.
        if (context is AuthCallback) {
            callback = context
        }
        if (context is AuthHost) {
            host = context
        }
    }

    fun submitAuthentication(
        phone: String,
        nid: String,
        trackingCode: String,
        smsLabel: String?,
        smsActivationSourceNumber: String?,
        activationByCard: String?,
        activationBySms: String?
    ) {
        if (callback != null) callback!!.onAuthenticate(
            phone,
            nid,
            trackingCode,
            smsLabel,
            smsActivationSourceNumber,
            activationByCard,
            activationBySms
        )
    }

    fun startResendTimer(phone: String, nid: String, time: Int) {
        if (callback != null) callback!!.onResendRequest(phone, nid, time)
    }

    interface AuthCallback : AuthHost {
        fun onAuthenticate(
            phone: String,
            nid: String,
            trackingCode: String,
            smsLabel: String?,
            smsActivationSourceNumber: String?,
            activationByCard: String?,
            activationBySms: String?
        )

        fun onResendRequest(phone: String, nid: String, time: Int)
    }

    /**
     * Has no members; a context only has to implement it to be stored as host.
     */
    interface AuthHost
}
