package ir.dradevo.kilid.common.domain.model

/**
 * The user's Chakad standing.
 */
data class ChakadUserStatusResponse(
    val profileStatus: UserProfileStatus? = null,
    val hasActiveChequebook: Boolean? = null,
    val hasValidCertificate: Boolean? = null
)
