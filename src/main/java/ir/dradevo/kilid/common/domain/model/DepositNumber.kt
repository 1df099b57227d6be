package ir.dradevo.kilid.common.domain.model

/**
 * The deposit whose closing is checked.
 */
data class DepositNumber(
    val number: String
)
