package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The cheque for a public Sayyad inquiry: its Sayyad id, due date (yyyymmdd), amount in rials and
 * the national id of the one who asks (a holder).
 */
@Keep
class SayyadInquiryInfoEntity(
    @SerializedName("sayadId")
    val sayadId: String,

    @SerializedName("date")
    val date: String,

    @SerializedName("amount")
    val amount: String,

    @SerializedName("nid")
    val nid: String,
)
