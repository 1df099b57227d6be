package ir.dradevo.kilid.common.domain.model

/**
 * Revokes the user's digital certificate for the given reason.
 */
data class ChakadRevokeCertBody(
    val reason: RevokeReason
)
