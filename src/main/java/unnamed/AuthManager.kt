package unnamed

import ir.dradevo.kilid.common.domain.model.UserAuthInput

/**
 * Confirms the user (biometrics or the device credential) for an action. The result goes to the
 * activity's onAuthResult, or to the fragment host's.
 */
interface AuthManager {

    fun authenticateInActivity(signPattern: UserAuthInput, activity: SecureActivity)

    fun authenticateInFragment(signPattern: UserAuthInput, fragmentInterface: AuthFragmentHost)

    fun authenticate(input: UserAuthInput, activity: SecureActivity) = authenticateInActivity(input, activity)
}
