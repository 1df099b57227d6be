/*
 * Lists the Pichak cheque operations, each with a string resource title and a role name.
 */
package ir.dradevo.kilid.common.domain.model

import androidx.annotation.StringRes
import ir.dradevo.kilid.R

enum class PichakAction(@StringRes val titleId: Int, val role: String) {
    REGISTER_CHEQUE(R.string.pichak_cheque_register, "registerCheque"),
    CONFIRM_CHEQUE(R.string.pichak_cheque_confirm, "acceptCheque"),
    INQUIRY_CHEQUE(R.string.pichak_cheque_inquiry, "inquiryCheque"),
    TRANSFER_CHEQUE(R.string.pichak_cheque_transfer, "transferCheque"),
    /**
     * Returns share the transfer role string, so the role alone cannot tell these two actions
     * apart.
     */
    RETURN_CHEQUE(R.string.pichak_cheque_return, "transferCheque");

    /**
     * Enum constants are singletons, so a value set here stays on that constant for the whole
     * process and is seen by every user of it.
     */
    var inquiryState = InquiryState.TRANSFER_INQUIRY_STATE
}
