package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The server's summary of a deposit about to be opened, shown for confirmation.
 */
@Keep
data class OpenDepositValidation(
    @SerializedName("description") val description: String? = null,
    @SerializedName("details") val details: List<Detail> = emptyList()
) {
    @Keep
    data class Detail(
        @SerializedName("key") val key: String? = null,
        @SerializedName("value") val value: String? = null
    )
}
