package unnamed

import com.google.gson.annotations.SerializedName

/** The push service's login: the user's mobile and the device key (KeyStoreHelper.getPublicKeyPure). */
data class LoginRequest(
    @SerializedName("mobile") val mobile: String,
    @SerializedName("publicKey") val publicKey: String,
)
