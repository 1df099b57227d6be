/*
 * Groups the five strings of a transfer (source account, destination account, bank code, name and
 * amount) so they can be passed between Android components as a Parcelable. writeToParcel writes
 * them in declaration order, and CREATOR rebuilds the object by reading them back positionally in
 * that same order.
 */
package ir.dradevo.kilid.presentation.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TransferInfoUserValidation(
    val sourceAccount: String,
    val destinationAccount: String,
    val destinationBankCode: String,
    val destinationName: String,
    val amount: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(sourceAccount)
            writeString(destinationAccount)
            writeString(destinationBankCode)
            writeString(destinationName)
            writeString(amount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferInfoUserValidation> =
            object : Parcelable.Creator<TransferInfoUserValidation> {

                // The constructor arguments are positional, so each readString() must line up with
                // the write order. Every field is non-null, so a null in any slot throws
                // NullPointerException.
                override fun createFromParcel(parcel: Parcel) = parcel.run {
                    TransferInfoUserValidation(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!
                    )
                }

                override fun newArray(size: Int): Array<TransferInfoUserValidation?> = arrayOfNulls(size)
            }
    }
}
