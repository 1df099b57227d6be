package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName
import ir.dradevo.kilid.common.domain.model.KeyValue

/**
 * A cheque of the user's chequebook: the bank's data on it (info, the account owner's name first)
 * and what the user keeps for it: amount, payee (destination), date (yyyyMMdd) and comment.
 */
data class ChequeInquiryResult(
    @SerializedName("info") val info: ArrayList<KeyValue>? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("destination") var destination: String? = null,
    @SerializedName("date") var date: String? = null,
    @SerializedName("comment") var comment: String? = null
)
