package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Deposits chosen for a registration step, each with its owner's customer number.
 */
data class DepositsBody(
    val deposits: List<Deposit>
) {
    data class Deposit(
        @SerializedName("number")
        val no: String,
        @SerializedName("cif")
        val ownerCode: String?
    )
}
