package ir.dradevo.kilid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A job a customer may give at registration; the picker shows toString(), the name. */
@Parcelize
data class Job(val code: String? = null, val name: String? = null) : Parcelable {
    override fun toString(): String = name.orEmpty()
}
