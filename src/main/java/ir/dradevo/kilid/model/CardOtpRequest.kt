package ir.dradevo.kilid.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Asks the card's issuer for a dynamic password (a one-time PIN). A fund transfer also names the
 * destination card or deposit and the amount.
 */
@Keep
data class CardOtpRequest(
    @SerializedName("pan")
    val pan: String,
    @SerializedName("type")
    val type: OtpType,
    @SerializedName("destinationPan")
    val destinationPan: String? = null,
    @SerializedName("destinationDeposit")
    val destinationDeposit: String? = null,
    @SerializedName("amount")
    val amount: String? = null
)
