package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/** The changes of one released version. */
data class VersionHistory(
    @SerializedName("version") val version: String? = null,
    @SerializedName("changes") val changes: ArrayList<String>? = null,
)
