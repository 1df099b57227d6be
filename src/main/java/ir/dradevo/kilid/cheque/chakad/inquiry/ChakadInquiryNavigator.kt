/*
 * Builds the navigation steps from the cheque inquiry to transfer, return, confirm, cash and
 * revoke, each through one helper that packs key-value pairs into a bundle.
 */
package ir.dradevo.kilid.cheque.chakad.inquiry

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import ir.dradevo.kilid.cheque.R
import ir.dradevo.kilid.cheque.chakad.action.model.ChakadCashType
import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetHolders

/** From the cheque inquiry to the operation it was made for. */
object ChakadInquiryNavigator {
    /**
     * bundleOf stores each pair's value by its type and throws IllegalArgumentException for a
     * value a Bundle cannot hold.
     */
    private fun to(actionId: Int, vararg arguments: Pair<String, Any?>) = object : NavDirections {
        override val actionId = actionId
        override val arguments = bundleOf(*arguments)
    }

    /**
     * Three entries; transferOtpRequired is stored as a boolean.
     */
    fun toTransfer(chequeId: String, branchCode: String, transferOtpRequired: Boolean): NavDirections =
        to(R.id.action_chakadInquiryFragment_to_transfer, "chequeId" to chequeId, "branchCode" to branchCode,
            "transferOtpRequired" to transferOtpRequired)

    /**
     * Same keys as toTransfer, plus "returnSerial".
     */
    fun toReturn(chequeId: String, branchCode: String, returnSerial: String, transferOtpRequired: Boolean): NavDirections =
        to(R.id.action_chakadInquiryFragment_to_return, "chequeId" to chequeId, "branchCode" to branchCode,
            "returnSerial" to returnSerial, "transferOtpRequired" to transferOtpRequired)

    /** ConfirmChequeFragment reads the cheque as sayyadId (the inquiry knows no amount or date to pass on). */
    fun toConfirm(chequeId: String, branchCode: String, returnSerial: String): NavDirections =
        to(R.id.action_chakadInquiryFragment_to_confirmChequeFragment, "sayyadId" to chequeId, "amount" to "",
            "date" to "", "branchCode" to branchCode, "returnSerial" to returnSerial)

    /**
     * cashType goes into the bundle as it is, so its type must be one that bundleOf accepts.
     */
    fun toCash(chequeId: String, branchCode: String, returnSerial: String, cashType: ChakadCashType): NavDirections =
        to(R.id.action_chakadInquiryFragment_to_cash, "chequeId" to chequeId, "branchCode" to branchCode,
            "returnSerial" to returnSerial, "cashType" to cashType)

    /**
     * Keys differ from the parameter names: the cheque goes under "sayyadId", and the holders,
     * possibly null, go under "toWhom".
     */
    fun toRevoke(
        chequeId: String, revokeSerial: String, returnSerial: String, amount: String,
        holders: Array<ChakadChequeSheetHolders>?, returnReason: String
    ): NavDirections = to(R.id.action_chakadInquiryFragment_to_revoke, "sayyadId" to chequeId, "serial" to revokeSerial,
        "dueDate" to returnSerial, "amount" to amount, "toWhom" to holders, "returnReason" to returnReason)
}
