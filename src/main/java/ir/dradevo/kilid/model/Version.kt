package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * The app's release state: the stable and latest build numbers, where to download, and what
 * changed. status tells the update screen which case applies (1 and 4: a newer version exists).
 */
data class Version(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("stableBuildNumber") val stableBuildNumber: Int = 0,
    @SerializedName("lastBuildNumber") val lastBuildNumber: Int = 0,
    @SerializedName("changes") val changes: ArrayList<String>? = null,
    @SerializedName("versionHistory") val versionHistory: List<VersionHistory>? = null
)
