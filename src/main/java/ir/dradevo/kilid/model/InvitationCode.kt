/*
 * Holds one invitation code read from JSON; null when the key is missing.
 */
package ir.dradevo.kilid.model

import com.google.gson.annotations.SerializedName

data class InvitationCode(
    @SerializedName("invitationCode") val invitationCode: String? = null
)
