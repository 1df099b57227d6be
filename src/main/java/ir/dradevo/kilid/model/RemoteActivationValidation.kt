package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * Whether the user may activate remotely; when not, message says why.
 */
data class RemoteActivationValidation(
    @SerializedName("remoteActivation") val remoteActivation: Boolean? = null,
    @SerializedName("message") val message: String? = null
)
