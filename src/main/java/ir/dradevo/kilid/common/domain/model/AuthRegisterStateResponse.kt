package ir.dradevo.kilid.common.domain.model

/**
 * Reply to finishing the set-signature step. Callers only check that one arrived.
 */
class AuthRegisterStateResponse
