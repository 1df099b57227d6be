package unnamed

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.R

/** What the Pichak transfer screen sends for a cheque: its transfer to the receiver entered, or its refusal. */
enum class TransferActionType(val code: String, @StringRes val titleRes: Int) {
    AcceptTransfer("transfer", R.string.pichak_cheque_transfer),
    RejectTransfer("reject", R.string.pichak_transfer_reject),
}

/** A Pichak cheque's transfer: the cheque, the action's code, the description and the receiver. */
data class TransferChequeRequest(
    @SerializedName("sayyadId") val sayyadId: String,
    @SerializedName("cif") val cif: String,
    @SerializedName("status") val status: String,
    @SerializedName("description") val description: String,
    @SerializedName("isInquiry") val isInquiry: Boolean,
    @SerializedName("nid") val nid: String,
    @SerializedName("receiverName") val receiverName: String,
    @SerializedName("shahab") val shahab: String,
    @SerializedName("iban") val iban: String,
    @SerializedName("reason") val reason: String?,
)

/** The bank's answer to a transfer: the message shown to the user. */
data class TransferChequeResponse(@SerializedName("message") val message: String? = null)
