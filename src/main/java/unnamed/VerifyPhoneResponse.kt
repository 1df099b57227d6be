package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The bank's answer to a verified phone: the tracking code of the key's activation request, and how
 * the user may activate it (an SMS to the bank's number with the label, a card, or remotely with a video).
 */
data class VerifyPhoneResponse(
    @SerializedName("trackingCode") val trackingCode: String,
    @SerializedName("smsLabel") val smsLabel: String? = null,
    @SerializedName("smsActivationSourceNumber") val smsActivationSourceNumber: String? = null,
    @SerializedName("activationByCard") val activationByCard: Boolean = false,
    @SerializedName("activationByVideo") val activationByVideo: Boolean = false,
    @SerializedName("activationBySms") val activationBySms: Boolean = false
)
