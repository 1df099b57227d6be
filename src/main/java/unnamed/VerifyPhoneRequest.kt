package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The code sent by SMS, with the device's public key to register: the bank checks the code against
 * the phone it went to and keeps the key until the user activates it.
 */
data class VerifyPhoneRequest(
    @SerializedName("nid") val nationalCode: String,
    @SerializedName("publicKey") val publicKey: String,
    @SerializedName("mobile") val phone: String?,
    @SerializedName("code") val code: String
)
