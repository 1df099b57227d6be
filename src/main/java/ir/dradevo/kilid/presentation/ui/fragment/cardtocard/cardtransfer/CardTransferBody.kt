/*
 * A card-transfer request body whose fields Gson reads and writes under the keys in the
 * annotations, and which can also be passed through an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order. Each nullable Boolean
 * takes a presence flag followed by a value, so both sides must agree on how many ints it uses.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransfer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardTransferBody(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("cvv2")
    val cvv2: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("destination")
    val destination: String?,
    @SerializedName("destinationId")
    val destinationId: String?,
    @SerializedName("expDate")
    val expDate: String?,
    @SerializedName("favorites")
    val favorites: Boolean?,
    @SerializedName("pan")
    val pan: String?,
    @SerializedName("pin")
    val pin: String?,
    @SerializedName("saveExpDate")
    val saveExpDate: Boolean?,
    @SerializedName("uuid")
    val uuid: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardTransferBody> {
            // Kotlin evaluates constructor arguments left to right, so each read takes the next
            // slot that writeToParcel filled. For the Booleans, a flag of 0 gives null and the
            // value int is not read. Any other flag reads the next int, where nonzero means true,
            // so false round-trips as 1 then 0.
            override fun createFromParcel(parcel: Parcel): CardTransferBody {
                return CardTransferBody(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeUnless { it == 0 }?.let { parcel.readInt() != 0 },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt().takeUnless { it == 0 }?.let { parcel.readInt() != 0 },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CardTransferBody?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(cvv2)
        parcel.writeString(description)
        parcel.writeString(destination)
        parcel.writeString(destinationId)
        parcel.writeString(expDate)
        // A null favorites writes a single 0. A non-null value writes 1 and then its value, so
        // true becomes 1,1. The reader must take the same number of ints, or every later field
        // shifts.
        if (favorites == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (favorites) 1 else 0)
        }
        parcel.writeString(pan)
        parcel.writeString(pin)
        // Uses the same flag-then-value scheme as favorites and must match the second Boolean read
        // in createFromParcel.
        if (saveExpDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (saveExpDate) 1 else 0)
        }
        parcel.writeString(uuid)
    }

}
