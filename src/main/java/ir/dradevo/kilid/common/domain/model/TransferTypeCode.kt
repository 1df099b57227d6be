/*
 * Transfer kinds, each with its label string, its wire value and its icon. Gson picks the constant
 * from the JSON string named in its annotation.
 */
package ir.dradevo.kilid.common.domain.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.google.gson.annotations.SerializedName

import ir.ba24.key.R

enum class TransferTypeCode(
    @StringRes val textResId: Int,
    val value: String,
    @DrawableRes val icResId: Int
) {
    /**
     * Both "internal" and "mobile" in JSON map to INTERNAL.
     */
    @SerializedName(
        value = "internal",
        alternate = ["mobile"]
    )
    INTERNAL(R.string.transfer_type_internal, "internal", R.drawable.ic_internal),
    @SerializedName("paya")
    PAYA(R.string.transfer_type_paya, "paya", R.drawable.ic_paya),
    @SerializedName("satna")
    SATNA(R.string.transfer_type_satna, "satna", R.drawable.ic_satna),
    @SerializedName("cheque")
    CHEQUE(R.string.transfer_type_cheque, "cheque", R.drawable.ic_cheque),
    @SerializedName("pol")
    POL(R.string.transfer_type_pol, "pol", R.drawable.ic_pol),
    @SerializedName("bill")
    BILL(R.string.transfer_type_bill, "bill", R.drawable.ic_bill_transfer_type),
    @SerializedName("loan")
    LOAN(R.string.type_loan, "loan", R.drawable.ic_loan),
    /**
     * UNKNOWN has no annotation, so Gson matches it only by the constant name UNKNOWN. Its icon id
     * is 0, and its value differs in case from that name.
     */
    UNKNOWN(R.string.transfer_type_unknown, "Unknown", 0)
}
