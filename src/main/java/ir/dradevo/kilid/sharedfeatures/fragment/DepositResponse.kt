package ir.dradevo.kilid.sharedfeatures.fragment

import java.io.Serializable

/**
 * A deposit of the registering customer, offered for selection.
 */
data class DepositResponse(
    val number: String? = null,
    val type: String? = null,
    val name: String? = null
) : Serializable
