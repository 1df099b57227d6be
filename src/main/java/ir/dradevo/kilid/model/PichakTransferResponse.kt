package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * status is the message shown to the user.
 */
data class PichakTransferResponse(
    @SerializedName("status") val status: String? = null
)
