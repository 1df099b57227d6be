package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A transfer or cheque reason: key is the code sent to the server, value the text shown. Pickers
 * show toString(), so it returns the text.
 */
data class ReasonKeyValue(
    val key: String? = null,
    val value: String? = null
) : Parcelable, Serializable {

    override fun toString(): String = value.orEmpty()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<ReasonKeyValue> {
        override fun createFromParcel(parcel: Parcel): ReasonKeyValue =
            ReasonKeyValue(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ReasonKeyValue?> = arrayOfNulls(size)
    }
}
