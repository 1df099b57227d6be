package ir.dradevo.kilid.model

/** The holder's answer on returning a Pichak cheque: its status for the bank's transfer call. */
enum class TransferStatus(val statusCode: String) {
    AcceptTransfer("return"),
    RejectTransfer("reject")
}
