package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * Accepts or rejects a Pichak cheque transferred to the user; status is the accept or reject
 * code, reason the text the user gave and confirmed whether the user has confirmed it (the return
 * screen sends it once the user has).
 */
data class PichakChequeTransferBody(
    @SerializedName("sayadId") val sayadId: String,
    @SerializedName("cif") val cif: String,
    @SerializedName("status") val status: String,
    @SerializedName("reason") val reason: String,
    @SerializedName("confirmed") val confirmed: Boolean
)
