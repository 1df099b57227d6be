package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A bill looked up by bill id and pay id; faType is the bill type's Persian name.
 */
@Keep
data class BillInfoModel(
    @SerializedName("amount")
    val amount: String? = null,

    @SerializedName("faType")
    val faType: String? = null,

    @SerializedName("isPaid")
    val isPaid: Boolean = false,
)
