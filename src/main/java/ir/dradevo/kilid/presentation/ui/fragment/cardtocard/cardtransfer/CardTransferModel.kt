/*
 * A card-transfer result with source and destination card details, a title, a tracking id and a
 * status, mapped by Gson and passed through an Android Parcel. Strings are written and read in one
 * fixed order. The optional status goes in as a presence flag followed by its name string, and
 * CREATOR rebuilds it from that name.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.TransferStatus

@Keep
data class CardTransferModel(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("destinationBank")
    val destinationBank: String?,
    @SerializedName("destinationCard")
    val destinationCard: String?,
    @SerializedName("destinationCode")
    val destinationCode: String?,
    @SerializedName("sourceBank")
    val sourceBank: String?,
    @SerializedName("sourceCard")
    val sourceCard: String?,
    @SerializedName("sourceCode")
    val sourceCode: String?,
    @SerializedName("status")
    val status: TransferStatus?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("trackId")
    val trackId: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardTransferModel> {
            // Arguments are read in the same order writeToParcel wrote them. The status slot reads
            // a flag, and 0 gives null. Otherwise it reads the name string and resolves it with
            // TransferStatus.valueOf. That string must be non-null because of the !!.
            override fun createFromParcel(parcel: Parcel): CardTransferModel {
                return CardTransferModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeUnless { it == 0 }?.let { TransferStatus.valueOf(parcel.readString()!!) },
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CardTransferModel?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(destinationBank)
        parcel.writeString(destinationCard)
        parcel.writeString(destinationCode)
        parcel.writeString(sourceBank)
        parcel.writeString(sourceCard)
        parcel.writeString(sourceCode)
        // A null status writes only 0. A non-null status writes 1 and then status.name, and the
        // reader turns that name back into the value with valueOf.
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        }
        parcel.writeString(title)
        parcel.writeString(trackId)
    }

}
