package ir.dradevo.kilid.model.kept

import com.google.gson.annotations.SerializedName

/** One page of the cheques deposited to an account: how many there are in all, and this page's. */
data class DepositedCheques(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("cheques") val cheques: List<Cheque> = emptyList()
) {
    data class Cheque(
        @SerializedName("serial") val serial: String? = null,
        @SerializedName("amount") val amount: Long = 0,
        @SerializedName("date") val date: String? = null,
        @SerializedName("status") val status: String? = null
    )
}
