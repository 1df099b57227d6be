/*
 * Holds the details of an opened deposit, with Gson mapping each property to its JSON key, and
 * lets it travel between Android components as a Parcelable. writeToParcel writes all eight
 * strings in declaration order, and CREATOR reads them back in that same order. Both lists must
 * change together, or fields would be shifted into the wrong properties.
 */
package ir.dradevo.kilid.presentation.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OpenDepositPresentationModel(
    @SerializedName("cif") val cif: String?,
    @SerializedName("account") val account: String,
    @SerializedName("chargeAmount") val chargeAmount: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("createdDate") val createdDate: String,
    @SerializedName("subTypeLabel") val subTypeLabel: String,
    @SerializedName("label") val label: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * cif, chargeAmount, lastName and firstName may be null; Parcel.writeString stores null, and
     * readString returns it as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(cif)
            writeString(account)
            writeString(chargeAmount)
            writeString(lastName)
            writeString(firstName)
            writeString(createdDate)
            writeString(subTypeLabel)
            writeString(label)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenDepositPresentationModel> =
            object : Parcelable.Creator<OpenDepositPresentationModel> {

                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    // account, createdDate, subTypeLabel and label are non-null, so readString()!!
                    // throws NullPointerException if the parcel holds null in one of those slots.
                    OpenDepositPresentationModel(
                        cif = readString(),
                        account = readString()!!,
                        chargeAmount = readString(),
                        lastName = readString(),
                        firstName = readString(),
                        createdDate = readString()!!,
                        subTypeLabel = readString()!!,
                        label = readString()!!

                    )
                }

                override fun newArray(size: Int): Array<OpenDepositPresentationModel?> =
                    arrayOfNulls(size)
            }
    }
}
