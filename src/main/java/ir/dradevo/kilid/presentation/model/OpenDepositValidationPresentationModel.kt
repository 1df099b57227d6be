/*
 * Carries a validation description and a list of key/value details, mapped from JSON by Gson and
 * passed as a Parcelable. The Kotlin defaults give an empty description and a single Detail with
 * empty strings. The parcel layout is the description, then a 0/1 presence flag, then the count
 * and each Detail's key and value. CREATOR reads that same sequence and delegates each item to
 * Detail.CREATOR.
 */
package ir.dradevo.kilid.presentation.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OpenDepositValidationPresentationModel(
    @SerializedName("description") val description: String? = "",
    @SerializedName("details") val details: List<Detail>? = listOf(
        Detail(
            key = "",
            value = ""
        )
    )
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(description)
            // a 0/1 marker tells whether the details list follows
            if (details == null) writeInt(0)
            else {
                writeInt(1)
                // The count is written before the items so the reader can size
                // MutableList(readInt()) before it reads them. For example, two details produce 1,
                // 2, key1, value1, key2, value2.
                writeInt(details.size)
                details.forEach {
                    // Each Detail writes its two strings with no per-item marker, so the reader
                    // relies only on the count to know where the list ends.
                    it.writeToParcel(out, flags)
                }
            }
        }
    }

    @Keep
    data class Detail(
        @SerializedName("key") val key: String? = "",
        @SerializedName("value") val value: String? = ""
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.run {
                writeString(key)
                writeString(value)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Detail> = object : Parcelable.Creator<Detail> {

                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    // The arguments are positional, key then value, which matches the order in
                    // Detail.writeToParcel.
                    Detail(readString(), readString())
                }

                override fun newArray(size: Int): Array<Detail?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenDepositValidationPresentationModel> =
            object : Parcelable.Creator<OpenDepositValidationPresentationModel> {

                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    OpenDepositValidationPresentationModel(
                        description = readString(),
                        details = if (readInt() == 0) null
                        else MutableList(readInt()) {
                            Detail.CREATOR.createFromParcel(parcel)
                        }
                    )
                }

                override fun newArray(size: Int): Array<OpenDepositValidationPresentationModel?> =
                    arrayOfNulls(size)
            }
    }
}
