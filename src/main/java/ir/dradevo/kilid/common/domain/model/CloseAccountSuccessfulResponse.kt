package ir.dradevo.kilid.common.domain.model

/**
 * Reply to closing a deposit. Nothing reads its fields yet.
 */
class CloseAccountSuccessfulResponse
