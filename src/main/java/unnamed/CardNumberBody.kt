package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The card whose transfer histories are asked for.
 */
@Keep
data class CardNumberBody(
    @SerializedName("pan")
    val cardNumber: String
)
