package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * A null branchId is left out of the JSON.
 */
data class RegisterBirthCertificateData(
    @SerializedName("issueDate") val issueDate: String,
    @SerializedName("issueCity") val issueCity: String,
    @SerializedName("issueRegion") val issueRegion: String,
    @SerializedName("serial") val serial: String,
    @SerializedName("branchId") val branchId: String?
)
