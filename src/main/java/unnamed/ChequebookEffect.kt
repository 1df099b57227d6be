package unnamed

import ir.dradevo.kilid.common.domain.model.Balance
import ir.dradevo.kilid.common.domain.model.RevokeCertResponse

/** The one-time events of the Chakad screens' view models. */
sealed class ChequebookEffect : ViewEvent {
    object ShowAttentionDialog : ChequebookEffect()
    class ProfileActivated(val action: ProfileAction = ProfileAction.Activation) : ChequebookEffect()
    class ProfileDeactivated(val action: ProfileAction = ProfileAction.DeActivation) : ChequebookEffect()
    class CertRevoked(val response: RevokeCertResponse?) : ChequebookEffect()
    class ShowBalance(val balances: ArrayList<Balance>) : ChequebookEffect()
    class ChequeReasonsLoaded(val response: ir.dradevo.kilid.common.domain.model.ChequeReasonResponse) : ChequebookEffect()
    class CustomerNameLoaded(val customer: ir.dradevo.kilid.common.domain.model.Customer) : ChequebookEffect()
    object CustomerNameFailed : ChequebookEffect()
    object ChequeIssued : ChequebookEffect()
    object RevokeSuccess : ChequebookEffect()
    class ProfileUpdated(val action: ProfileAction = ProfileAction.Update) : ChequebookEffect()
    /** A Pichak receiver looked up by national id: the bank's name for them, or no one found. */
    class FillCustomer(val customer: ir.dradevo.kilid.common.domain.model.Customer?) : ChequebookEffect()
    object Reset : ChequebookEffect()
    /** The bank sent the one-time code that confirms a cheque's return. */
    class OtpRequired(val info: ir.dradevo.kilid.cheque.chakad.otp.model.ChakadOTPResponseModel) : ChequebookEffect()
    object ReturnSucceeded : ChequebookEffect()
}
