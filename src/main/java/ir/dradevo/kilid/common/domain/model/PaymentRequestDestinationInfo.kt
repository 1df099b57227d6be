/*
 * Carries the destination details of a payment request, as Gson maps them from JSON, and flattens
 * them into an Android Parcel so they can pass between components. writeToParcel and
 * Creator.createFromParcel share one fixed layout: four strings, then transfer types,
 * confirmations and reasons, each list behind a presence flag and a count.
 */
package ir.dradevo.kilid.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Strings default to empty and lists to null, but reasons has no default, so every caller must
 * pass it, even as null. After a parcel round trip, a string written as null comes back null, not
 * empty.
 */
data class PaymentRequestDestinationInfo(
        @SerializedName("destinationName") var destinationName: String? = "",
        @SerializedName("bankName") var bankName: String? = "",
        @SerializedName("bankCode") var bankCode: String? = "",
        @SerializedName("errorMessage") var errorMessage: String? = "",
        @SerializedName("transferTypes") var transferTypes: List<TransferType>? = null,
        @SerializedName("confirmations") var confirmations: List<PayConfirmation?>? = null,
        @SerializedName("reasons") val reasons: ArrayList<ReasonKeyValue?>?
) : Parcelable {
    /**
     * Zero means none of the flattened fields holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each list and each nullable element is preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(destinationName)
        out.writeString(bankName)
        out.writeString(bankCode)
        out.writeString(errorMessage)
        // Transfer types get a flag and a count but no per-element flag, because the element type
        // is not nullable. For [t1, t2] the parcel gets 1, 2, then t1's fields and t2's fields.
        if (this.transferTypes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(transferTypes?.size!!)
            for (transferType in transferTypes!!) {
                transferType.writeToParcel(out, flags)
            }
        }

        if (confirmations == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(confirmations?.size!!)
            for (payConfirmation in confirmations!!) {
                // Example: confirmations [c, null] are written as 1, 2, 1, c's fields, 0, and read
                // back as a two-element list ending in null.
                if (payConfirmation == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    payConfirmation.writeToParcel(out , flags)
                }
            }
        }

        if (reasons == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(reasons?.size!!)
            for (reasonKeyValue in reasons!!) {
                if (reasonKeyValue == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    reasonKeyValue.writeToParcel(out , flags)
                }
            }
        }
    }

    class Creator : Parcelable.Creator<PaymentRequestDestinationInfo> {

        /**
         * Reads in exactly the order writeToParcel writes, so reordering or skipping a step on
         * either side shifts every later read onto the wrong values. A flag of 0 leaves the list
         * null, not empty.
         */
        override fun createFromParcel(parcel: Parcel): PaymentRequestDestinationInfo {
            var destinationName: String? = parcel.readString()
            var bankName: String? = parcel.readString()
            var bankCode: String? = parcel.readString()
            var errorMessage: String? = parcel.readString()
            var transferTypes: ArrayList<TransferType>? = null
            if (parcel.readInt() != 0) {
                val transfersCount = parcel.readInt()
                // The count read from the parcel sizes the list up front. The loop then calls the
                // element creator once per item, and each call consumes that item's own fields.
                transferTypes = ArrayList(transfersCount)
                for (i in 0 until transfersCount) {
                    transferTypes.add(TransferType.CREATOR.createFromParcel(parcel))
                }
            }
            var confirmations: ArrayList<PayConfirmation?>? = null
            if (parcel.readInt() != 0) {
                val confirmationsCount = parcel.readInt()
                confirmations = ArrayList(confirmationsCount)
                for (i in 0 until confirmationsCount) {
                    confirmations.add(if (parcel.readInt() != 0) PayConfirmation.CREATOR.createFromParcel(parcel)
                    else null)
                }
            }
            var reasonKeyValues: ArrayList<ReasonKeyValue?>? = null
            if (parcel.readInt() != 0) {
                val reasonKeyValuesCount = parcel.readInt()
                reasonKeyValues = ArrayList(reasonKeyValuesCount)
                for (i in 0 until reasonKeyValuesCount) {
                    reasonKeyValues.add(if (parcel.readInt() != 0) ReasonKeyValue.CREATOR.createFromParcel(parcel)
                    else null)
                }
            }
            return PaymentRequestDestinationInfo(destinationName ,
                    bankName , bankCode , errorMessage , transferTypes , confirmations , reasonKeyValues)
        }

        /**
         * Used by the framework for typed arrays, and every slot starts null.
         */
        override fun newArray(size: Int): Array<PaymentRequestDestinationInfo?> {

            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
