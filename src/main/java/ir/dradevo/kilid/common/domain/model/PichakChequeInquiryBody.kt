/*
 * Request body for a Pichak cheque inquiry, sent as JSON with the Sayad id and an optional cif.
 */
package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

data class PichakChequeInquiryBody(
    @SerializedName(value = "sayadId") val sayadId: String,
    @SerializedName(value = "cif") val cif: String?
)
