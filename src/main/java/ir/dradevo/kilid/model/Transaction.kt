package ir.dradevo.kilid.model

import java.io.Serializable

/** One line of a statement: type "d" is a debit (withdrawal), any other a credit (deposit). */
data class Transaction(
    val id: String? = null,
    val date: String = "",
    val time: String? = null,
    val type: String? = null,
    val amount: String? = null,
    val balance: String? = null,
    val description: String? = null,
    val referenceNumber: String? = null
) : Serializable
