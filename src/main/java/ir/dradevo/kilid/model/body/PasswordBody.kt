package ir.dradevo.kilid.model.body

import com.google.gson.annotations.SerializedName

/**
 * The web-bank password the user sets.
 */
data class PasswordBody(
    @SerializedName("password") val password: String
)
