package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A holder (beneficiary) of a cheque; transferStatus is the text the server gives for it.
 */
@Parcelize
data class ChakadChequeSheetHolders(
    val name: String? = null,
    val nid: String? = null,
    val lastActionDate: String? = null,
    val transferStatus: String? = null
) : Parcelable
