/*
 * Carries a card transaction history page, a total count plus a list of history entries, as read
 * from JSON through Gson field names, and lets it be passed through Android Parcels. The outer
 * model writes the count, then the list size, then each entry as a flag followed by that entry's
 * own fields. Each History writes its fields inline, so the stream is one flat sequence. Every
 * creator must read exactly the order its writeToParcel writes, or later fields shift and are
 * misread.
 */
package ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import unnamed.TransactionStatus

@Keep
data class TransactionHistoryModel(
    @SerializedName("count")
    val count: Int?,
    @SerializedName("histories")
    val histories: ArrayList<History?>
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    // Nullable values are written after a 0/1 presence flag.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (count == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(count)
        }
        // The size goes first so the creator knows how many flag-and-entry groups to read and can
        // size its list.
        writeInt(histories.size)
        for (history in histories) {
            if (history == null) {
                writeInt(0)
                continue
            }
            writeInt(1)
            // The entry's fields follow its flag directly, with no length prefix, so the reader
            // must call History.CREATOR at exactly this point.
            history.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionHistoryModel> =
            object : Parcelable.Creator<TransactionHistoryModel> {
                override fun createFromParcel(source: Parcel): TransactionHistoryModel {
                    // Mirrors the count flag: for example 1 then 5 gives count 5, while 0 gives
                    // null and the second readInt is skipped.
                    val count = if (source.readInt() == 0) null else source.readInt()
                    val size = source.readInt()
                    val histories = ArrayList<History?>(size)
                    repeat(size) {
                        // A 0 flag adds a null placeholder, so list positions survive the round
                        // trip.
                        histories.add(if (source.readInt() == 0) null else History.CREATOR.createFromParcel(source))
                    }
                    return TransactionHistoryModel(count, histories)
                }

                override fun newArray(size: Int): Array<TransactionHistoryModel?> =
                    arrayOfNulls(size)
            }
    }


    @Keep
    data class History(
        @SerializedName("amount")
        val amount: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("formattedAmount")
        val formattedAmount: String?,
        @SerializedName("id")
        val id: Long?,
        @SerializedName("lastUpdate")
        val lastUpdate: String?,
        @SerializedName("status")
        val status: TransactionStatus?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("trackId")
        val trackId: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            // writeString accepts null, so string fields need no flag. Only the Long id and the
            // enum status use presence flags.
            writeString(amount)
            writeString(description)
            writeString(formattedAmount)
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }
            writeString(lastUpdate)
            if (status == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The enum is stored by constant name. On reading, valueOf throws if the name is
                // no longer a constant of TransactionStatus.
                writeString(status.name)
            }
            writeString(title)
            writeString(trackId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ir.dradevo.kilid.presentation.ui.fragment.cardtocard.cardtransactionhistory.TransactionHistoryModel.History> =
                object : Parcelable.Creator<History> {
                    // Kotlin evaluates these arguments left to right, so the reads occur in the
                    // same field order the writer used.
                    override fun createFromParcel(source: Parcel): History =
                        History(
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            if (source.readInt() == 0) null else source.readLong(),
                            source.readString(),
                            if (source.readInt() == 0) null else TransactionStatus.valueOf(source.readString()!!),
                            source.readString(),
                            source.readString()
                        )

                    override fun newArray(size: Int): Array<History?> =
                        arrayOfNulls(size)
                }
        }
    }
}
