package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A province; its code selects its cities. Pickers show toString(), the name.
 */
@Parcelize
data class CountryState(
    val code: String? = null,
    val name: String? = null
) : Parcelable {
    override fun toString(): String = name.orEmpty()
}
