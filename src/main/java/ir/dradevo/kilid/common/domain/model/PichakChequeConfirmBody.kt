/*
 * Request body for answering a Pichak cheque by its Sayad id, with the accept decision sent as an
 * integer and an optional description.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

data class PichakChequeConfirmBody(
    @SerializedName(value = "sayadId") val sayadId: String,
    @SerializedName(value = "cif") val cif: String?,
    @SerializedName(value = "accept") val accept: Int,
    @SerializedName(value = "acceptDescription") val acceptDescription: String?
)
