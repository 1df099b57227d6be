/*
 * Models card-to-card transfer details as a tree: CardInfoModel holds amount limits, a maximum
 * CVV2 length, a Destination that may hold a Bank, and a Source with an expiry date. Gson fills
 * the fields from the JSON keys in each SerializedName. For parceling, each class writes only its
 * own fields, and a parent puts a 0/1 flag before each nullable child and then calls the child's
 * writeToParcel. Each CREATOR reads in the same order and calls the child's CREATOR after a
 * nonzero flag, so any change to field order must be made in both the writer and the reader.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardInfoModel(
        @SerializedName("maxCvv2Length")
        val maxCvv2Length:String ?= "5",
        @SerializedName("destination")
	val destination:CardInfoModel.Destination?,
        @SerializedName("maxAmount")
	val maxAmount:String?,
        @SerializedName("minAmount")
	val minAmount:String?,
        @SerializedName("source")
	val source:CardInfoModel.Source?
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(maxCvv2Length)
		// nested objects are written as a presence flag followed by their fields
		if (destination == null) {
			writeInt(0)
		} else {
			writeInt(1)
			// The child adds no flag of its own; Destination.CREATOR starts straight at Bank's
			// flag.
			destination.writeToParcel(this, flags)
		}
		writeString(maxAmount)
		writeString(minAmount)
		if (source == null) {
			writeInt(0)
		} else {
			writeInt(1)
			source.writeToParcel(this, flags)
		}
	}

	@Keep
	data class Destination(
                @SerializedName("bank")
		val bank:CardInfoModel.Destination.Bank?,
                @SerializedName("bankCode")
		val bankCode:String?,
                @SerializedName("name")
		val name:String?
	) : Parcelable {

		override fun describeContents(): Int {
			return 0
		}

		/**
		 * Example: Destination(null, "b", "n") writes int 0, then "b", then "n". The CREATOR reads
		 * the 0 and skips Bank before reading the two strings.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
			if (bank == null) {
				writeInt(0)
			} else {
				writeInt(1)
				bank.writeToParcel(this, flags)
			}
			writeString(bankCode)
			writeString(name)
		}

		/**
		 * Bank is the leaf of the tree, with no nullable children and so no flags. Its three
		 * strings go out and come back in the order color, faName, name.
		 */
		@Keep
		data class Bank(
                        @SerializedName("color")
			val color:String?,
                        @SerializedName("faName")
			val faName:String?,
                        @SerializedName("name")
			val name:String?
		) : Parcelable {

			override fun describeContents(): Int {
				return 0
			}

			override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
				writeString(color)
				writeString(faName)
				writeString(name)
			}

			companion object {
				@JvmField
				val CREATOR: Parcelable.Creator<CardInfoModel.Destination.Bank> = object : Parcelable.Creator<CardInfoModel.Destination.Bank> {
					override fun createFromParcel(source: Parcel): CardInfoModel.Destination.Bank = CardInfoModel.Destination.Bank(
						source.readString(),
						source.readString(),
						source.readString()
					)
					override fun newArray(size: Int): Array<CardInfoModel.Destination.Bank?> = arrayOfNulls(size)
				}
			}
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<CardInfoModel.Destination> = object : Parcelable.Creator<CardInfoModel.Destination> {
				override fun createFromParcel(source: Parcel): CardInfoModel.Destination = CardInfoModel.Destination(
					if (source.readInt() == 0) null else CardInfoModel.Destination.Bank.CREATOR.createFromParcel(source),
					source.readString(),
					source.readString()
				)
				override fun newArray(size: Int): Array<CardInfoModel.Destination?> = arrayOfNulls(size)
			}
		}
	}

	/**
	 * Source parcels just its single expDate string, with no flag.
	 */
	@Keep
	data class Source(
                @SerializedName("expDate")
		val expDate:String?
	) : Parcelable {

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
			writeString(expDate)
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<CardInfoModel.Source> = object : Parcelable.Creator<CardInfoModel.Source> {
				override fun createFromParcel(source: Parcel): CardInfoModel.Source = CardInfoModel.Source(
					source.readString()
				)
				override fun newArray(size: Int): Array<CardInfoModel.Source?> = arrayOfNulls(size)
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CardInfoModel> = object : Parcelable.Creator<CardInfoModel> {
			// The read order is maxCvv2Length, the destination flag and fields, maxAmount,
			// minAmount, then the source flag and fields. maxCvv2Length is always passed here, so
			// a null written for it reads back as null rather than the default "5". Testing source
			// with != 0 gives the same result as the == 0 test used for destination, because the
			// writer only writes 0 or 1.
			override fun createFromParcel(source: Parcel): CardInfoModel = CardInfoModel(
				source.readString(),
				if (source.readInt() == 0) null else CardInfoModel.Destination.CREATOR.createFromParcel(source),
				source.readString(),
				source.readString(),
				if (source.readInt() != 0) CardInfoModel.Source.CREATOR.createFromParcel(source) else null
			)
			// newArray returns an array of the given size filled with nulls; the framework fills
			// it from the parcel.
			override fun newArray(size: Int): Array<CardInfoModel?> = arrayOfNulls(size)
		}
	}
}
