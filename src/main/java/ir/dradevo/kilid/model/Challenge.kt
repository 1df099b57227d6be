package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

/**
 * A one-time challenge for opening the web bank: the app signs challenge, date and the path, and
 * sends code back as auth-code.
 */
data class Challenge(
    @SerializedName("challenge") val challenge: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("code") val code: String = ""
)
