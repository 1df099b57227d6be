package unnamed

import ir.dradevo.kilid.common.domain.model.PichakChequeConfirmBody

/** What ConfirmChequeViewModel is asked: the holder's answer to a received cheque. */
sealed class ChequeIntent {
    class Confirm(val nid: String, val body: PichakChequeConfirmBody) : ChequeIntent()
}
