package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A kind of cheque receiver (Iranian or foreign, person or legal entity): how long its id is, the
 * hint of the id field and the error shown for an id of the wrong length. Pickers show the title.
 */
@Parcelize
data class CustomerType(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("hint") val hint: String?,
    @SerializedName("error") val error: String?,
    @SerializedName("maxLength") val maxLength: Int
) : Parcelable, Serializable {

    override fun toString(): String = title.orEmpty()
}
