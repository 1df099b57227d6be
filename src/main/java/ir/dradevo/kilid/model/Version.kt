package ir.dradevo.kilid.model

import java.io.Serializable

/**
 * The app's release state. A stable build number above this build's forces an update, a last
 * build number above it offers one; status is what the update screen branches on (1 and 4: a new
 * version, 2 and 3: this version's notes).
 */
data class Version(
    val status: Int = 0,
    val stableBuildNumber: Int = 0,
    val lastBuildNumber: Int = 0,
    val url: String? = null,
    val message: String? = null,
    val changes: ArrayList<String>? = null,
    val versionHistory: List<VersionHistory>? = null
) : Serializable
