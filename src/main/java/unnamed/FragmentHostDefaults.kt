package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import ir.dradevo.kilid.common.domain.model.PaymentRequest
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult

/** The shared implementations of FragmentHost's members. */
object FragmentHostDefaults {

    /** The toolbar's back button does what the system Back does (the host's onBackPressed). */
    fun onBackPressed(host: FragmentHost) {
        host.hostActivity.onBackPressed()
    }

    /** Confirms the user for an action on a payment request; the signature pattern comes along. */
    fun startPaymentAuth(
        host: FragmentHost,
        paymentToken: String?,
        action: UserAuthInput.Action?,
        request: PaymentRequest?,
        button: View?
    ) {
        action ?: return
        host.startUserAuth(UserAuthInput(action, paymentToken, button, request ?: PaymentRequest()))
    }

    /**
     * Asks the host activity's AuthManager to confirm the user; the outcome comes back to
     * host.onUserAuthResult, and a failure reason to host.showError.
     */
    fun startUserAuth(host: FragmentHost, input: UserAuthInput?) {
        input ?: return
        val activity = host.hostActivity as SecureActivity
        val authManager = activity.authManager ?: BiometricAuthManager
        authManager.authenticateInFragment(input, object : AuthFragmentHost {
            override fun getBaseActivity() = activity
            override fun getFragment() = host.self()
            override fun showStatus(messageRes: Int) = host.showError(messageRes)
            override fun onAuthResult(result: UserAuthResult) = host.onUserAuthResult(result)
        })
    }

    /** A result the fragment does not handle goes on to its activity. */
    fun onUserAuthResult(host: FragmentHost, result: UserAuthResult?) {
        result?.let { host.hostActivity.onUserAuthResult(it) }
    }

    fun showError(host: FragmentHost, messageId: Int) {
        val fragment = host.self()
        if (fragment.isAdded) MessageBar.make(fragment.getString(messageId)).showError(fragment.view)
    }

    /** Adds a fragment with no view of its own (a worker or a dialog) as a child. */
    fun attachChildFragment(host: FragmentHost, fragment: Fragment?) {
        fragment ?: return
        host.self().childFragmentManager.beginTransaction().add(fragment, null).commit()
    }

    fun setChildFragmentVisible(host: FragmentHost, fragment: Fragment?, isVisible: Boolean) {
        fragment ?: return
        val transaction = host.self().childFragmentManager.beginTransaction()
        if (isVisible) transaction.show(fragment) else transaction.hide(fragment)
        transaction.commit()
    }
}
