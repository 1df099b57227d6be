/*
 * Rebuilds ChequeIssuingConfirmFragment's arguments from the Bundle, unparcelling each app-defined
 * value.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.ChakadIssueChequeRequestBody
import ir.dradevo.kilid.common.domain.model.RequestedChequebooksResponse
import ir.dradevo.kilid.model.InquiryKeyValue

/** The cheque to review, as ChequeIssuingFragmentDirections sends it (chequebookItem, body, keyValues). */
data class ChequeIssuingConfirmArgs(
    val requestedChequebook: RequestedChequebooksResponse.RequestedChequebooksItem?,
    val chequeRequestBody: ChakadIssueChequeRequestBody,
    val cheques: Array<InquiryKeyValue>,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChequeIssuingConfirmArgs {
            // The Bundle needs the app's class loader to recreate these app classes while
            // unparcelling.
            bundle.classLoader = ChequeIssuingConfirmArgs::class.java.classLoader
            // A missing chequebookItem becomes null. If body or keyValues is missing, the !!
            // throws. Every keyValues element must be an InquiryKeyValue, or the cast throws.
            return ChequeIssuingConfirmArgs(bundle.getParcelable("chequebookItem"), bundle.getParcelable("body")!!,
                bundle.getParcelableArray("keyValues")!!.map { it as InquiryKeyValue }.toTypedArray())
        }
    }
}
