package unnamed

import androidx.fragment.app.Fragment
import ir.dradevo.kilid.common.domain.model.UserAuthInput
import ir.dradevo.kilid.common.domain.model.UserAuthResult

/**
 * A fragment (screen, dialog or sheet) hosted by a BaseActivity: it can ask for the user to be
 * confirmed and gets the outcome in onUserAuthResult. FragmentHostDefaults holds the shared
 * implementations.
 */
interface FragmentHost {

    val hostActivity: BaseActivity

    fun self(): Fragment

    fun onUserAuthResult(result: UserAuthResult?)

    fun showError(messageId: Int)

    fun startUserAuth(input: UserAuthInput?)
}
