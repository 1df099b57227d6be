package ir.dradevo.kilid.common.domain.model

import com.google.gson.annotations.SerializedName

/**
 * time is the number of seconds before another code may be requested; zero means none was sent.
 * mobile is the verified phone number the server knows, if any.
 */
data class RequestVerificationResult(
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("time") val time: Int = 0
)
