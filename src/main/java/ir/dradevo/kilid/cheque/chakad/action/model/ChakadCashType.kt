/*
 * Maps each cash operation kind to the string resource used as its title, with UnKnown using a
 * common fallback text.
 */
package ir.dradevo.kilid.cheque.chakad.action.model

import androidx.annotation.Keep
import androidx.annotation.StringRes
import unnamed.ChequeResources
import unnamed.CommonResources

@Keep
enum class ChakadCashType(@StringRes val titleRes: Int) {
    Cash(ChequeResources.cartable_cheque_cash_operation_title),
    UndoCash(ChequeResources.cartable_cheque_undo_cash_operation_title),
    Bounced(ChequeResources.cartable_cheque_bounce_operation_title),
    /**
     * Shares the same title resource as Bounced.
     */
    PartiallyBounced(ChequeResources.cartable_cheque_bounce_operation_title),
    UnKnown(CommonResources.unknown)
}
