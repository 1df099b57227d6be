package ir.dradevo.kilid.common.domain.model

/**
 * Limits on cheque issue and transfer from the configs.
 */
data class ChequeLimits(
    val issue: Limit? = null,
    val transfer: Limit? = null
) {
    data class Limit(
        val maxReceiversCount: Int? = null
    )
}
