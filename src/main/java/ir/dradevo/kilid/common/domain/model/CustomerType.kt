package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A kind of cheque receiver (Iranian or foreign, personal or legal) as the receiver screen offers
 * it: the national id's hint, error and exact length. Only the id goes into JSON.
 */
@Parcelize
data class CustomerType(
    val id: Int,
    @Transient val label: String,
    @Transient val hint: String,
    @Transient val error: String,
    @Transient val maxLength: Int
) : Parcelable {

    override fun toString(): String = label
}
