package unnamed

import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeRequestBody
import ir.dradevo.kilid.common.domain.model.ChakadRevokeBody
import ir.dradevo.kilid.common.domain.model.ChakadRevokeCertBody
import java.security.Signature

/** What the Chakad screens ask of their view models; the signature is the one the user unlocked, or null where the prompt gives none (the request is then signed with the key store's key). */
sealed class ChequebookIntent {
    class Confirm(val accountNumber: String, val sheetCount: Int) : ChequebookIntent()
    class ActivateProfile(val signature: Signature?) : ChequebookIntent()
    class DeactivateProfile(val signature: Signature?) : ChequebookIntent()
    class UpdateProfile(val signature: Signature?) : ChequebookIntent()
    /** The balances of the deposits (the phone is the user's, as the screen knows it). */
    class RevokeCert(val nationalId: String, val body: ChakadRevokeCertBody) : ChequebookIntent()
    class Check(val phone: String, val deposits: List<String>) : ChequebookIntent()
    /** A Pichak receiver to look up by national id, for the cheque's Sayyad id. */
    class Lookup(val nid: String, val sayyadId: String) : ChequebookIntent()
    /** The sheets of a chequebook (the customer's active one when the id is empty). */
    class Inquiry(val nationalId: String, val chequeBookId: String) : ChequebookIntent()
    /** Whether a sheet is issued yet, asked before issuing it. */
    class Issue(val nationalId: String, val sayadId: String, val cif: String?) : ChequebookIntent()
    /** A cheque issued from the deposit: the bank's data to be signed, signed with the ChakadKey, then the issue. */
    class IssueCheque(val nationalId: String, val depositNumber: String, val body: ChakadIssueChequeRequestBody, val signature: Signature?) : ChequebookIntent()
    /** An issued cheque revoked, the request signed with the signature the user unlocked. */
    class Revoke(val nationalId: String, val body: ChakadRevokeBody, val signature: Signature?) : ChequebookIntent()
    object LoadChequeReasons : ChequebookIntent()
    /** The name of a cheque's receiver by their identifier (a national code). */
    class LoadCustomerName(val identifier: String, val identifierType: String) : ChequebookIntent()
    /** Asks the bank for the one-time code that confirms the cheque's return. */
    class ConfirmTransfer(val sayyadId: String, val body: ChequeOtpBody, val signature: Signature?) : ChequebookIntent()
    /** The cheque's return (pichak/transfer), signed by the user. */
    class SubmitSignature(val body: PichakTransferBody, val signature: Signature?) : ChequebookIntent()
}
