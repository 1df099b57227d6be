package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.domain.model.ChequeReceiverMultiStackHolder

/**
 * The Pichak cheque being registered. A null requestReason is left out of the JSON.
 */
data class DestinationIssueCheque(
    @SerializedName("sayadId") val sayyadId: String,
    @SerializedName("description") val description: String,
    @SerializedName("receivers") val receivers: List<ChequeReceiverMultiStackHolder>,
    @SerializedName("receiversCount") val receiversCount: String,
    @SerializedName("amount") val amount: String,
    @SerializedName("expiryDate") val expiryDate: String,
    @SerializedName("type") val type: String,
    @SerializedName("requestReason") val requestReason: String?,
    @SerializedName("serial") val serial: Long,
    @SerializedName("series") val series: Long
)
