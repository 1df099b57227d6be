package ir.dradevo.kilid.common.domain.model

/**
 * Closes a deposit. The closing screen that fills it is not in the tree yet, so it has no fields.
 */
class CloseAccountBody
