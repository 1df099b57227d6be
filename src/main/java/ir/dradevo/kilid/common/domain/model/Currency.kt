package ir.dradevo.kilid.common.domain.model

/**
 * Currency of an amount, e.g. code "0", unit "ریال".
 */
data class Currency(
    val code: String? = null,
    val unit: String? = null
)
