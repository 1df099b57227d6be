package ir.dradevo.kilid.model

/**
 * Reply to registering a Pichak cheque. Callers only check that one arrived.
 */
class PichakIssueChequeResponse
