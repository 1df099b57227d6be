package ir.dradevo.kilid.model.body

import com.google.gson.annotations.SerializedName

/**
 * Activates the user by the SMS they sent: who they are and the tracking code the SMS carried.
 */
data class SmsActivationBody(
    @SerializedName("nid") val nid: String,
    @SerializedName("trackingCode") val trackingCode: String
)
