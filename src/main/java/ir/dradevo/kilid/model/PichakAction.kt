/*
 * Cheque operations, each pairing a title string resource with a role string. RETURN_CHEQUE shares
 * the "transferCheque" role with TRANSFER_CHEQUE.
 */
package ir.dradevo.kilid.model

import ir.dradevo.kilid.R
import unnamed.ChequeInquiryState

enum class PichakAction(val titleId : Int, val role : String)
{
    REGISTER_CHEQUE(R.string.register_cheque, "registerCheque"),
    CONFIRM_CHEQUE(R.string.confirm_cheque, "acceptCheque"),
    INQUIRY_CHEQUE(R.string.inquiry_cheque, "inquiryCheque"),
    TRANSFER_CHEQUE(R.string.transfer_cheque, "transferCheque"),
    RETURN_CHEQUE(R.string.return_cheque, "transferCheque");

    /**
     * The enum holds one instance of each action, so a value set here is seen by every user of
     * that action until it is changed again. It starts as TRANSFER_INQUIRY_STATE.
     */
    var inquiryState = ChequeInquiryState.TRANSFER_INQUIRY_STATE
}
