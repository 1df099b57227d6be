package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A labelled value (statement header, barat or closing details); rows without a type are not
 * shown in a statement header.
 */
@Parcelize
data class KeyValue(
    val value: String? = null,
    val key: String? = null,
    val type: String? = null
) : Parcelable
