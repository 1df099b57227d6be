package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A labelled value (statement header, barat or closing details); rows without a type are not
 * shown in a statement header. Serializable too, as a barat (Serializable) carries its details.
 */
@Parcelize
data class KeyValue(
    val value: String? = null,
    val key: String? = null,
    val type: String? = null
) : Parcelable, Serializable
