package ir.dradevo.kilid.model

import java.io.Serializable

/**
 * The changes of one earlier version.
 */
data class VersionHistory(
    val version: String? = null,
    val changes: ArrayList<String>? = null
) : Serializable
