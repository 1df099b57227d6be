package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The 16-digit card to activate.
 */
@Keep
data class CardActivationRequest(
    @SerializedName("cardNumber")
    val cardNumber: String,
)
