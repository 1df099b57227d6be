/*
 * Builds the NavDirections for one navigation action. The companion factory wraps a
 * RegisterStepResponse, and arguments packs it into a new Bundle under the key registerInfo on
 * every read.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import java.io.Serializable

class WithdrawalAuthAccountSelectFragmentDirections private constructor() {
  data class ActionWithdrawalAuthAccountSelectFragmentToChangeSignatureCompletionFragment(
    val registerInfo: RegisterStepResponse
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_withdrawalAuthAccountSelectFragment_to_changeSignatureCompletionFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The check is on the declared class, so Parcelable wins when both interfaces apply. A type
      // implementing neither makes reading arguments throw UnsupportedOperationException, while
      // the factory call itself still succeeds.
      if (Parcelable::class.java.isAssignableFrom(RegisterStepResponse::class.java)) {
        result.putParcelable("registerInfo", this.registerInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RegisterStepResponse::class.java)) {
        result.putSerializable("registerInfo", this.registerInfo as Serializable)
      } else {
        throw UnsupportedOperationException(RegisterStepResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionToChangeSignatureCompletion(registerInfo: RegisterStepResponse): NavDirections =
        ActionWithdrawalAuthAccountSelectFragmentToChangeSignatureCompletionFragment(registerInfo)
  }
}
