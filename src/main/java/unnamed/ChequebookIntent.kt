package unnamed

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
}
