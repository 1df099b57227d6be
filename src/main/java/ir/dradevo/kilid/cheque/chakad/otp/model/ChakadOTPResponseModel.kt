/*
 * Holds the OTP response that Gson reads from JSON: the ttl value as time, a mobile string and an
 * info message, each defaulting to null.
 */
package ir.dradevo.kilid.cheque.chakad.otp.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChakadOTPResponseModel(
        @SerializedName("ttl")
        val time: Int? = null,
        @SerializedName("mobile")
        val mobile: String? = null,
        @SerializedName("infoMessage")
        val infoMessage: String? = null,
)
