package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * requestId is new for every submit, so the server can tell a retried request from a new one.
 */
data class PichakIssueChequeBody(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("data") val data: DestinationIssueCheque
)
