package ir.dradevo.kilid.common.domain.model

/**
 * A notice from the configs that the user confirms, e.g. before a paya or satna transfer.
 */
data class Confirmation(
    val confirmType: ConfirmType? = null,
    val title: String? = null,
    val text: String? = null
)
