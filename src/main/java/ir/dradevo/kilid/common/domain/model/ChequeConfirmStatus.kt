package ir.dradevo.kilid.common.domain.model

/** The holder's answer to a received cheque, as the bank's accept field codes it. */
enum class ChequeConfirmStatus(val statusCode: Int) {
    ACCEPT_CHEQUE(1),
    REJECT_CHEQUE(0)
}
