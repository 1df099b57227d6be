package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * The address of the Pichak web service the user is sent to.
 */
data class PostPichakUrlResponse(
    @SerializedName("redirectUrl") val redirectUrl: String? = null
)
