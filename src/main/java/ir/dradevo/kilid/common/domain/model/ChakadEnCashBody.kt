package ir.dradevo.kilid.common.domain.model

/**
 * The cheque to lock or unlock for cashing. Nothing in the app builds one yet, so it has no
 * fields.
 */
class ChakadEnCashBody
