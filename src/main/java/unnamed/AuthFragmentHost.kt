package unnamed

import androidx.fragment.app.Fragment
import ir.dradevo.kilid.common.domain.model.UserAuthResult

/** A fragment that asks AuthManager to confirm the user, and gets the outcome back. */
interface AuthFragmentHost {

    fun getBaseActivity(): SecureActivity

    fun getFragment(): Fragment

    /** Shows why the confirmation failed (a string resource). */
    fun showStatus(messageRes: Int)

    fun onAuthResult(result: UserAuthResult)
}
