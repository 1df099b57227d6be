package ir.dradevo.kilid.common.domain.model

/**
 * Balance of one deposit; number is the deposit number it belongs to.
 */
data class Balance(
    val number: String? = null,
    val balance: String? = null,
    val formattedBalance: String? = null,
    val currency: Currency? = null
)
