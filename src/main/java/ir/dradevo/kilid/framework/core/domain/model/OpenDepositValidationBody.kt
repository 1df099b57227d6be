package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Filled step by step by the open-account screens; the same body is validated and then sent to
 * open the deposit. Null fields are left out of the JSON.
 */
@Keep
data class OpenDepositValidationBody(
    @SerializedName("depositId") var depositId: Int? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("initAccount") var initAccount: String? = null,
    @SerializedName("chargeAccount") var chargeAccount: String? = null,
    @SerializedName("branchId") var branchId: String? = null,
    @SerializedName("interestAccount") var interestAccount: String? = null,
    @SerializedName("interestDay") var interestDay: String? = null
)
