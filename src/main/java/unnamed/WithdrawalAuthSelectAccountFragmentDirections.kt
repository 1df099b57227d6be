/*
 * Builds the action from the image step to the account selection screen, carrying the
 * RegisterStepResponse that screen needs.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse

/** withdrawal_auth_graph: to the choice among the step's deposits (an active user). */
class WithdrawalAuthSelectAccountFragmentDirections private constructor() {
  private data class Action(
    val registerInfo: RegisterStepResponse
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_withdrawalAuthTakeImageFragment_to_withdrawalAuthAccountSelectFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key is "response", not "registerInfo", because
        // WithdrawalAuthAccountSelectFragmentArgs.fromBundle reads that key and throws if it is
        // absent.
        result.putSerializable("response", this.registerInfo)
        return result
      }
  }

  companion object {
    fun actionFor(registerInfo: RegisterStepResponse): NavDirections = Action(registerInfo)
  }
}
