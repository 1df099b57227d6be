package ir.dradevo.kilid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A statement filter: 0 all, 1 withdrawals, 2 deposits; title is what the picker shows. */
@Parcelize
data class FilterModel(val type: Int, val title: String) : Parcelable {
    override fun toString() = title
}
