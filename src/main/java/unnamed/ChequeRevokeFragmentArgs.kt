/*
 * Holds the navigation arguments for a cheque revoke screen and rebuilds them from a Bundle.
 * fromBundle reads six keys in declaration order, and every key must be present. The five string
 * keys must also hold non-null values, while toWhom may be null. The first key that is missing, or
 * a string that reads as null, throws IllegalArgumentException and ends the read.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.dradevo.kilid.common.domain.model.ChakadChequeSheetHolders

/**
 * As a data class with an Array property, equals and hashCode compare toWhom by array reference,
 * not by its contents.
 */
data class ChequeRevokeFragmentArgs(
    val sayyadId: String,
    val serial: String,
    val dueDate: String,
    val amount: String,
    val toWhom: Array<ChakadChequeSheetHolders>?,
    val returnReason: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChequeRevokeFragmentArgs {
            // Setting the class loader before any read lets the Bundle unmarshal the parcelable
            // holder objects stored under toWhom.
            bundle.classLoader = ChequeRevokeFragmentArgs::class.java.classLoader
            // Each local is assigned only in the containsKey branch, and the else branch throws,
            // so the value is always set before use.
            val __sayyadId : String?
            if (bundle.containsKey("sayyadId")) {
                __sayyadId = bundle.getString("sayyadId")
                // getString also returns null when the key holds a value of another type, so that
                // case fails here too.
                if (__sayyadId == null) {
                    throw IllegalArgumentException("Argument \"sayyadId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sayyadId\" is missing and does not have an android:defaultValue")
            }
            val __serial : String?
            if (bundle.containsKey("serial")) {
                __serial = bundle.getString("serial")
                if (__serial == null) {
                    throw IllegalArgumentException("Argument \"serial\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"serial\" is missing and does not have an android:defaultValue")
            }
            val __dueDate : String?
            if (bundle.containsKey("dueDate")) {
                __dueDate = bundle.getString("dueDate")
                if (__dueDate == null) {
                    throw IllegalArgumentException("Argument \"dueDate\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"dueDate\" is missing and does not have an android:defaultValue")
            }
            val __amount : String?
            if (bundle.containsKey("amount")) {
                __amount = bundle.getString("amount")
                if(__amount == null){
                    throw IllegalArgumentException("Argument \"amount\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue")
            }
            val __toWhom : Array<ChakadChequeSheetHolders>?
            if (bundle.containsKey("toWhom")) {
                // A present key with a null array yields a null toWhom without error, and any
                // element that is not a ChakadChequeSheetHolders throws ClassCastException.
                __toWhom = bundle.getParcelableArray("toWhom")?.map { it as ChakadChequeSheetHolders }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"toWhom\" is missing and does not have an android:defaultValue")
            }
            val __returnReason : String?
            if (bundle.containsKey("returnReason")) {
                __returnReason = bundle.getString("returnReason")
                if (__returnReason == null) {
                    throw IllegalArgumentException("Argument \"returnReason\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"returnReason\" is missing and does not have an android:defaultValue")
            }
            // Every string local is smart-cast to non-null here, because each null path above has
            // already thrown.
            return ChequeRevokeFragmentArgs(
                sayyadId = __sayyadId,
                serial = __serial,
                dueDate = __dueDate,
                amount = __amount,
                toWhom = __toWhom,
                returnReason = __returnReason
            )
        }
    }
}
