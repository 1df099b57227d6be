package unnamed

import android.content.Context
import android.content.Intent
import ir.dradevo.kilid.common.domain.model.RegisterStepResponse
import ir.dradevo.kilid.presentation.ui.activity.RemoteActivationActivity

/** The screens a fragment opens in an activity of their own. */
sealed class IntentTarget {
    /** The remote activation steps: the registration's state and the address its steps go to. */
    class Registration(val response: RegisterStepResponse, val address: String) : IntentTarget()
}

class ActivityIntentFactory {
    fun createIntent(context: Context, target: IntentTarget): Intent = when (target) {
        is IntentTarget.Registration -> Intent(context, RemoteActivationActivity::class.java)
            .putExtra("response", target.response)
            .putExtra("address", target.address)
    }
}
