package unnamed

import ir.dradevo.kilid.common.domain.model.Balance

/** The one-time events of the Chakad screens' view models. */
sealed class ChequebookEffect : ViewEvent {
    object ShowAttentionDialog : ChequebookEffect()
    class ProfileActivated(val action: ProfileAction = ProfileAction.Activation) : ChequebookEffect()
    class ProfileDeactivated(val action: ProfileAction = ProfileAction.DeActivation) : ChequebookEffect()
    class ShowBalance(val balances: ArrayList<Balance>) : ChequebookEffect()
    class ProfileUpdated(val action: ProfileAction = ProfileAction.Update) : ChequebookEffect()
}
