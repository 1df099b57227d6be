/*
 * Builds the navigation action to the completion screen, carrying the registration state as the
 * Serializable "registerInfo" argument; the private class and constructor leave toCompletion as
 * the only way to get one.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse

/** The global action of remote_activation_graph: to the result, from whichever step. */
class RemoteActivationDirections private constructor() {
  private data class ToCompletion(
    val registerInfo: RegisterStepResponse
  ) : NavDirections {
    override val actionId: Int = UiResourceIds.action_global_completionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putSerializable("registerInfo", this.registerInfo)
        return result
      }
  }

  companion object {
    fun toCompletion(registerInfo: RegisterStepResponse): NavDirections = ToCompletion(registerInfo)
  }
}
