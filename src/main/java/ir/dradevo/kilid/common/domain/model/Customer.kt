package ir.dradevo.kilid.common.domain.model

/**
 * A cheque receiver looked up by national id; editable says whether the user may change the name
 * and Shahab code found.
 */
data class Customer(
    val customerName: String? = null,
    val shahabCode: String? = null,
    val editable: Boolean = false
)
