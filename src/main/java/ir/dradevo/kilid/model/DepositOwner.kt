package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * Owner of a deposit or IBAN; requestReasons says whether transfers to it need a reason.
 */
data class DepositOwner(
    val name: String? = null,
    @SerializedName("iban")
    val iBan: String? = null,
    val deposit: String? = null,
    val payId: String? = null,
    val bankCode: String? = null,
    val requestReasons: Boolean? = null
) {
    /** The owner's name, as the favourites' inquiry fills it in. */
    fun ownerName(): String? = name
}
