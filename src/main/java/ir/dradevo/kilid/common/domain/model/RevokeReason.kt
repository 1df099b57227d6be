package ir.dradevo.kilid.common.domain.model

/**
 * A certificate revoke reason: its key in the reason mappings and its text.
 */
data class RevokeReason(
    val id: Int?,
    val description: String?
)
