/*
 * Carries a list of saved favorites, each with bank, bank code, id, pan and title, read from JSON
 * via Gson and passed between Android components as a Parcelable. The outer model writes the list
 * size, then for each slot a 0 or 1 presence flag followed by the Favorite's own fields. The
 * Parcel constructors read in that same order, and Favorite uses the same flag pattern for its
 * nullable id, so writer and reader must change together.
 */
package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FavoritesModel(
    @SerializedName("favorites") val favorites: ArrayList<Favorite?>
) : Parcelable {

    @Keep
    data class Favorite(
        @SerializedName("bank") val bank: String?,
        @SerializedName("bankCode") val bankCode: String?,
        @SerializedName("id") val id: Int?,
        @SerializedName("pan") val pan: String?,
        @SerializedName("title") val title: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            // a leading 0 marks a null id
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * Field order here must match the Parcel constructor exactly, since a Parcel stores values
         * without names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bank)
            parcel.writeString(bankCode)
            if (id == null) {
                parcel.writeInt(0)
            } else {
                // Flag 1 tells the reader a second int follows; for example id 7 is written as
                // ints 1, 7, while a null id is just 0.
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(pan)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Favorite> {
            override fun createFromParcel(parcel: Parcel): Favorite {
                return Favorite(parcel)
            }

            override fun newArray(size: Int): Array<Favorite?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the count first, then one flag-and-Favorite entry per slot, mirroring writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { size ->
            ArrayList<Favorite?>(size).apply {
                repeat(size) {
                    // each element is preceded by 0 for null or 1 for present
                    add(if (parcel.readInt() == 0) null else Favorite.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(favorites.size)
        favorites.forEach {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FavoritesModel> {
        override fun createFromParcel(parcel: Parcel): FavoritesModel {
            return FavoritesModel(parcel)
        }

        override fun newArray(size: Int): Array<FavoritesModel?> {
            return arrayOfNulls(size)
        }
    }
}
