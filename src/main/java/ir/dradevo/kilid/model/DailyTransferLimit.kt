package ir.dradevo.kilid.model

/**
 * What may still be transferred today from a deposit, inside and outside the bank.
 */
data class DailyTransferLimit(
    val internalLimit: Limit = Limit(),
    val externalLimit: Limit = Limit()
) {
    data class Limit(
        val title: String? = null,
        val remaining: String? = null
    )
}
