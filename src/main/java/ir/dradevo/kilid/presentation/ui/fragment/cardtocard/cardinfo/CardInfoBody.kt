/*
 * Holds the source card number, destination card number and destination id, mapped to JSON keys by
 * Gson and passable through an Android Parcel. writeToParcel and CREATOR must keep the same order:
 * two strings, then a 0/1 flag, then the int only when the flag is 1.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardInfoBody(
        @SerializedName("destinationPan")
	val destinationPan:String?,
        @SerializedName("sourcePan")
	val sourcePan:String?,
        @SerializedName("destinationId")
	val destinationId:Int?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(destinationPan)
		writeString(sourcePan)
		// presence flag, then the value when present
		if (destinationId == null) {
			writeInt(0)
		} else {
			writeInt(1)
			writeInt(destinationId)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CardInfoBody> = object : Parcelable.Creator<CardInfoBody> {
			// Reads in write order; a null destinationId left only the 0 flag, so the second
			// readInt runs only after a nonzero flag.
			override fun createFromParcel(source: Parcel): CardInfoBody = CardInfoBody(
				source.readString(),
				source.readString(),
				if (source.readInt() == 0) null else source.readInt()
			)
			override fun newArray(size: Int): Array<CardInfoBody?> = arrayOfNulls(size)
		}
	}
}
