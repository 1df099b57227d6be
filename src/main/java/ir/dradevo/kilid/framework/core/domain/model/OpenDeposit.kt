package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The deposit just opened.
 */
@Keep
data class OpenDeposit(
    @SerializedName("cif") val cif: String? = null,
    @SerializedName("account") val account: String? = null,
    @SerializedName("chargeAmount") val chargeAmount: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("createdDate") val createdDate: String? = null,
    @SerializedName("subTypeLabel") val subTypeLabel: String? = null,
    @SerializedName("label") val label: String? = null
)
