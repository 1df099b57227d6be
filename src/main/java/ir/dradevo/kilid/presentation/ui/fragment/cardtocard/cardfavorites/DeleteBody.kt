/*
 * Holds an optional id for a delete request. Gson serializes it under "id", and it is parcelled by
 * hand with a presence flag so that a null id survives the round trip.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardfavorites

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeleteBody
    (

    @SerializedName("id")
    val id: Int?

) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {

        // A leading flag marks whether the nullable id follows
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteBody> {
        override fun createFromParcel(parcel: Parcel): DeleteBody {
            // Reads in the same order writeToParcel writes. An id of 5 is written as 1 then 5, and
            // read back as 5. A null id is written as a single 0, and reading stops after the
            // flag.
            return DeleteBody(if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<DeleteBody?> {
            return arrayOfNulls(size)
        }
    }

}
