/*
 * Carries a payment confirmation as a Parcel, written by hand. When params is present, it is
 * flattened into two strings after a presence marker, and CREATOR reads the fields back in the
 * same order.
 */
package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A confirmation the user must accept before paying; params go back in the agreement.
 */
data class PayConfirmation(
    val title: String? = null,
    val message: String? = null,
    val params: Params? = null
) : Parcelable {

    data class Params(
        val count: String? = null,
        val amount: String? = null
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        // A 1 or 0 marks whether params follows; without it, the reader could not tell a missing
        // params from two null strings.
        parcel.writeInt(if (params == null) 0 else 1)
        if (params != null) {
            parcel.writeString(params.count)
            parcel.writeString(params.amount)
        }
    }

    companion object CREATOR : Parcelable.Creator<PayConfirmation> {
        /**
         * Reads title and message, then the marker; count and amount are read only when the marker
         * is nonzero, as writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): PayConfirmation = PayConfirmation(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Params(parcel.readString(), parcel.readString())
        )

        override fun newArray(size: Int): Array<PayConfirmation?> = arrayOfNulls(size)
    }
}
