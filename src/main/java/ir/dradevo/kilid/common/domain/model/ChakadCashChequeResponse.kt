package ir.dradevo.kilid.common.domain.model

/**
 * Reply to locking or unlocking a cheque for cashing. Nothing reads its fields yet.
 */
class ChakadCashChequeResponse
