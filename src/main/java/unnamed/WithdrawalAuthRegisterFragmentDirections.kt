/*
 * Builds the navigation action from the manual-account screen to the change-signature completion
 * screen, packing the RegisterStepResponse into the destination's Bundle.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse

/** withdrawal_auth_graph: from the typed account to the result (a user who is not active). */
class WithdrawalAuthRegisterFragmentDirections private constructor() {
  private data class Action(
    val registerInfo: RegisterStepResponse
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_withdrawalAuthAccountManualFragment_to_changeSignatureCompletionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The getter builds a fresh Bundle on each read, and "registerInfo" has to match the
        // argument name that the destination reads.
        result.putSerializable("registerInfo", this.registerInfo)
        return result
      }
  }

  companion object {
    fun actionFor(registerInfo: RegisterStepResponse): NavDirections = Action(registerInfo)
  }
}
