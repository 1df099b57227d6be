package ir.dradevo.kilid.model.body

import com.google.gson.annotations.SerializedName

/**
 * data is the signed text (the document uuid, a newline, then its form) and signature its
 * signature.
 */
data class SignBody(
    @SerializedName("data") val data: String,
    @SerializedName("signature") val signature: String
)
