package ir.dradevo.kilid.common.domain.model

/**
 * Reply to a certificate revoke; the order id is shown to the user.
 */
data class RevokeCertResponse(
    val revokeOrderId: String = ""
)
