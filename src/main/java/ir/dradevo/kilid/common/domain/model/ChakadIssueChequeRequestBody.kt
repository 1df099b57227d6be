package ir.dradevo.kilid.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A Chakad cheque to issue from a chequebook's sheet (amount in rials, due date as yyyyMMdd, the
 * receivers' national codes); it travels from the issuing screen to the confirm screen. Once the
 * bank has given the data to be signed, it goes back with that data and its signature by the
 * certificate's key (ChakadKey).
 */
@Parcelize
data class ChakadIssueChequeRequestBody(
    val sayadId: String,
    val amount: Long,
    val dueDate: String,
    val receivers: List<String>,
    val description: String? = null,
    val dataToBeSigned: String? = null,
    val signature: String? = null,
) : Parcelable
