package ir.dradevo.kilid.common.domain.model

/**
 * Revokes a cheque.
 */
data class ChakadRevokeBody(
    val sayyadId: String,
    val chequeSerial: String
)
