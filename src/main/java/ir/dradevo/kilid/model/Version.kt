package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * The app versions the server offers. A stable build number above the installed one forces an
 * update, a last build number above it offers one.
 */
data class Version(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("stableBuildNumber") val stableBuildNumber: Int = 0,
    @SerializedName("lastBuildNumber") val lastBuildNumber: Int = 0,
    @SerializedName("changes") val changes: ArrayList<String>? = null,
    @SerializedName("versionHistory") val versionHistory: List<VersionHistory>? = null,
)
