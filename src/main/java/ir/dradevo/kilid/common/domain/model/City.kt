package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A city of a province; pickers show toString(), the name.
 */
@Parcelize
data class City(
    val code: String? = null,
    val name: String? = null
) : Parcelable {
    override fun toString(): String = name.orEmpty()
}
