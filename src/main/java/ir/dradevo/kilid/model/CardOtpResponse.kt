package ir.dradevo.kilid.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * expireTime is the password's lifetime in seconds, as a string.
 */
@Keep
data class CardOtpResponse(
    @SerializedName("expireTime")
    val expireTime: String? = null
)
