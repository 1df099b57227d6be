package ir.dradevo.kilid.framework.core.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The activated card: its art, title and expiry as year then month, e.g. "0312".
 */
@Keep
data class CardActivationResponse(
    @SerializedName("cardDesignPath")
    val cardDesignPath: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("expDate")
    val expDate: String = "",
)
