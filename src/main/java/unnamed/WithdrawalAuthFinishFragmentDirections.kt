package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse

/** withdrawal_auth_graph: from the rules straight to the result, for a request the server has already decided. */
class WithdrawalAuthFinishFragmentDirections private constructor() {
  private data class Action(
    val registerInfo: RegisterStepResponse
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_withdrawalAuthRulesFragment_to_changeSignatureCompletionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putSerializable("registerInfo", this.registerInfo)
        return result
      }
  }

  companion object {
    fun actionFor(registerInfo: RegisterStepResponse): NavDirections = Action(registerInfo)
  }
}
