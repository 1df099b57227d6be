package ir.dradevo.kilid.model.kept

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What the Sejam registration costs and the deposits it may be paid from. A cost of "0" needs no
 * payment.
 */
@Parcelize
data class SejamDeposit(
    @SerializedName("cost") val cost: String? = null,
    @SerializedName("headerText") val headerText: String? = null,
    @SerializedName("primaryText") val primaryText: String? = null,
    @SerializedName("secondaryText") val secondaryText: String? = null,
    @SerializedName("deposits") val deposits: List<Deposit>? = null
) : Parcelable {
    @Parcelize
    data class Deposit(
        @SerializedName("name") val name: String? = null,
        @SerializedName("depositId") val depositId: String? = null
    ) : Parcelable
}
