package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A way to pay a destination (internal, paya, satna, ...) with the rules for its inputs. An
 * unavailable type can be chosen, but its inputs are disabled and errorMessage says why.
 */
data class TransferType(
    val code: TransferTypeCode? = null,
    val available: Boolean = false,
    val info: String? = null,
    val errorMessage: String? = null,
    val description: Input = Input(),
    val payId: Input = Input(),
    val reason: Input = Input()
) : Parcelable {

    /**
     * How one input is shown and checked; limit is the maximum length.
     */
    data class Input(
        val show: Boolean = false,
        val required: Boolean = false,
        val limit: Int = 0
    ) {
        fun writeToParcel(parcel: Parcel) {
            parcel.writeInt(if (show) 1 else 0)
            parcel.writeInt(if (required) 1 else 0)
            parcel.writeInt(limit)
        }

        companion object {
            fun read(parcel: Parcel) =
                Input(parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt())
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code?.name)
        parcel.writeInt(if (available) 1 else 0)
        parcel.writeString(info)
        parcel.writeString(errorMessage)
        description.writeToParcel(parcel)
        payId.writeToParcel(parcel)
        reason.writeToParcel(parcel)
    }

    companion object CREATOR : Parcelable.Creator<TransferType> {
        override fun createFromParcel(parcel: Parcel): TransferType = TransferType(
            parcel.readString()?.let { TransferTypeCode.valueOf(it) },
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            Input.read(parcel),
            Input.read(parcel),
            Input.read(parcel)
        )

        override fun newArray(size: Int): Array<TransferType?> = arrayOfNulls(size)
    }
}
