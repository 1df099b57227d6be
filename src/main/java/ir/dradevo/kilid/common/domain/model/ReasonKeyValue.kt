package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A transfer or cheque reason offered by the server configs: its code and the text shown. */
data class ReasonKeyValue(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?,
) : Parcelable {

    /** The item selector shows an item by its text. */
    override fun toString(): String = value ?: ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReasonKeyValue> {
        override fun createFromParcel(parcel: Parcel): ReasonKeyValue =
            ReasonKeyValue(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<ReasonKeyValue?> = arrayOfNulls(size)
    }
}
