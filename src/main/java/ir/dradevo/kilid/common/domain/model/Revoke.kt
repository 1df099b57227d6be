package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Revoke options of a certificate: reason key to reason text.
 */
@Parcelize
data class Revoke(
    val reasonMappings: Map<String, String>? = null
) : Parcelable, Serializable
