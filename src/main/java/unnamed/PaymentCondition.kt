package unnamed

import java.math.BigDecimal

/**
 * One of a deposit's rules for paying from it (DepositRulesFragment, PaymentConditionsAdapter): who
 * must and who may sign and how many signatures it takes, up to what amount (0: no limit), until
 * when, whether a stamp is required or excluded, and a description.
 */
data class PaymentCondition(
    val requiredSigners: List<String>? = null,
    val optionalSigners: List<String>? = null,
    val requiredSignCount: Int = 0,
    val limit: BigDecimal = BigDecimal.ZERO,
    val expireDate: String? = null,
    val stamp: Stamp? = null,
    val description: String? = null
) {
    data class Stamp(
        val type: String? = null,
        val value: String? = null,
        val isStampRequired: Boolean = false,
        val isStampExcluded: Boolean = false
    )
}
