package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Activates the device key with a card of the user ({phone}/activation/card): its number, second
 * password, CVV2 and expiry (year then month), and the device it is done on.
 */
data class ActivationRequest(
    @SerializedName("pan") val pan: String,
    @SerializedName("pin") val pin: String,
    @SerializedName("cvv2") val cvv2: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("expDate") val expDate: String,
    @SerializedName("deviceName") val deviceName: String,
)
