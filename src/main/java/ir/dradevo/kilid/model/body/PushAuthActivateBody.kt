package ir.dradevo.kilid.model.body

import com.google.gson.annotations.SerializedName

/**
 * Asks the bank to activate the user by a push approval: the tracking code of the registration
 * and the key to activate.
 */
data class PushAuthActivateBody(
    @SerializedName("trackingCode") val trackingCode: String?,
    @SerializedName("publicKey") val publicKey: String?
)
